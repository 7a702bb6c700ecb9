/*
 * Derives the Fresco encoded-image cache key for a URL and, from it, a resource id string that
 * ImageLoader uses as a file name. Both depend on the pipeline core returned by FrescoInitializer.
 */
package sg.bigo.game.venus.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.cache.CacheKeyFactory;

import sg.bigo.game.image.fresco.FrescoInitializer;

public class CacheKeys {

    /**
     * Returns null for an empty URL, or when FrescoInitializer returns no pipeline.
     */
    public static com.facebook.cache.common.CacheKey getCacheKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .build();
        final CacheKeyFactory pipeline = FrescoInitializer.getPipelineCore();
        if (pipeline == null) {
            return null;
        }

        // No caller context is passed, so the key depends only on the request built from the URL.
        return pipeline.getEncodedCacheKey(request, null);
    }

    /**
     * Returns an empty string instead of null when no key can be built, which is why callers check
     * the result with TextUtils.isEmpty.
     */
    public static String getCacheKeyString(String url) {
        final com.facebook.cache.common.CacheKey cacheKey = getCacheKey(url);
        return cacheKey == null ? new String() : com.facebook.cache.common.CacheKeyUtil.getFirstResourceId(cacheKey);
    }
}
