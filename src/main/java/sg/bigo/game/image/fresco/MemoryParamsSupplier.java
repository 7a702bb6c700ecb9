package sg.bigo.game.image.fresco;

import com.facebook.common.internal.d;
import com.facebook.imagepipeline.y.t;

final class MemoryParamsSupplier implements d<t> {
    final t params;

    MemoryParamsSupplier(t params) {
        this.params = params;
    }

    @Override
    public t y() {
        return getParams();
    }

    public t getParams() {
        return this.params;
    }
}
