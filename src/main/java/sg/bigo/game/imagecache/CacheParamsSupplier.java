/*
 * Adapts one fixed MemoryCacheParams to Fresco's Supplier interface, so every get call returns the
 * instance given to the constructor.
 */
package sg.bigo.game.imagecache;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class CacheParamsSupplier implements Supplier {
    final MemoryCacheParams params;

    CacheParamsSupplier(MemoryCacheParams params) {
        this.params = params;
    }

    @Override
    public Object get() {
        return getParams();
    }

    public MemoryCacheParams getParams() {
        return params;
    }
}
