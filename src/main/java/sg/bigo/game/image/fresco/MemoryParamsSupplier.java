/*
 * Fresco Supplier that returns the same MemoryCacheParams object on every get, so the cache limits
 * stay as they were at construction.
 */
package sg.bigo.game.image.fresco;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class MemoryParamsSupplier implements Supplier<MemoryCacheParams> {
    final MemoryCacheParams params;

    MemoryParamsSupplier(MemoryCacheParams params) {
        this.params = params;
    }

    @Override
    public MemoryCacheParams get() {
        return getParams();
    }

    public MemoryCacheParams getParams() {
        return this.params;
    }
}
