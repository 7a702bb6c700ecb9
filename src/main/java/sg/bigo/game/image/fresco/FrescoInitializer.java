/*
 * Builds Fresco's image pipeline config once and caches it in a static field. Network fetches go
 * through StatNetworkFetcher, which wraps each callback so HTTP stats are recorded per URL. Memory
 * limits come from MemoryConfig, and two disk caches sit under the external cache directory. JPEGs
 * are decoded as RGB_565, and when debugMode is false Fresco logging is routed to
 * FrescoLogDelegate. getPipelineCore returns null until getImagePipeline has run.
 */
package sg.bigo.game.image.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;

import com.facebook.common.internal.ImmutableSet;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

import okhttp3.OkHttpClient;

import sg.bigo.core.service.ServiceManager;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.sdk.network.stat.http.HttpStatManager;
import sg.bigo.svcapi.stat.httpstat.HttpStat;

public class FrescoInitializer {
    /**
     * Set by the first getImagePipeline call and never reset, so later calls return it even when
     * they pass a different context or registry.
     */
    private static ImagePipelineConfig imagePipeline;

    public static ImagePipelineConfig getImagePipeline(Context context, MemoryTrimmableRegistry memoryTrimmableRegistry) {
        if (imagePipeline == null) {
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                    .setNetworkFetcher(new StatNetworkFetcher(ServiceManager.get(HttpService.class).getClient()));
            // An exception from cache setup is swallowed so the pipeline still gets built, keeping
            // whatever cache settings were applied before the throw.
            try {
                configureCache(builder, context);
            } catch (Exception e) {
                // 不应初始化到这一行就出现异常
            }
            enableFeatures(builder);
            configureDebugTools(builder);
            configureBitmapDecoder(builder);
            builder.setMemoryTrimmableRegistry(memoryTrimmableRegistry);
            imagePipeline = builder.build();
        }
        return imagePipeline;
    }

    @Nullable
    public static CacheKeyFactory getPipelineCore() {
        return imagePipeline == null ? null : imagePipeline.getCacheKeyFactory();
    }

    private static void configureCache(ImagePipelineConfig.Builder builder, Context context) {
        // Arguments in order: max cache bytes (1/8 of heap), max entries (300 before Lollipop,
        // unbounded from Lollipop on), eviction queue bytes (1/16 of heap), then eviction queue
        // entries and max entry size, both unbounded.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(MemoryConfig.MEMORY_CACHE_SIZE,
                isAndroidLollipopOrLater() ? Integer.MAX_VALUE : 300,
                MemoryConfig.SMALL_MEMORY_CACHE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        // The main disk cache is capped at 4,194,304 bytes (4 MiB) and the small-image cache at
        // 1,048,576 bytes (1 MiB), each in its own folder.
        builder
                .setBitmapMemoryCacheParamsSupplier(new MemoryParamsSupplier(bitmapCacheParams))
                .setMainDiskCacheConfig(com.facebook.cache.disk.DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(context.getExternalCacheDir())
                        .setBaseDirectoryName("fresco_cache")
                        .setMaxCacheSize(4194304L)
                        .build())
                .setSmallImageDiskCacheConfig(com.facebook.cache.disk.DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(context.getExternalCacheDir())
                        .setBaseDirectoryName("fresco_cache_small")
                        .setMaxCacheSize(1048576L)
                        .build())
                .setProgressiveJpegConfig(new com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig());
    }

    private static boolean isAndroidLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private static void enableFeatures(ImagePipelineConfig.Builder builder) {
        builder.setDownsampleEnabled(true);
    }

    private static void configureDebugTools(ImagePipelineConfig.Builder builder) {
        // Request logging and the log delegate are installed only when the debugMode flag is
        // false.
        if (!BuildModeFlags.debugMode) {
            builder.setRequestListeners(ImmutableSet.of(
                    new com.facebook.imagepipeline.listener.RequestListener[]{
                            new com.facebook.imagepipeline.listener.RequestLoggingListener()
                    }));
            // Level 2 matches FrescoLogDelegate, whose isLoggable accepts levels from 2 up.
            com.facebook.common.logging.FLog.setMinimumLoggingLevel(2);
            com.facebook.common.logging.FLog.setLoggingDelegate(new FrescoLogDelegate());
        }
    }

    private static void configureBitmapDecoder(ImagePipelineConfig.Builder builder) {
        // Overrides only JPEG decoding; RGB_565 stores 2 bytes per pixel instead of the 4 of
        // ARGB_8888, so bitmap memory halves and alpha is dropped.
        builder.setImageDecoderConfig(com.facebook.imagepipeline.decoder.ImageDecoderConfig
                .newBuilder()
                .overrideDecoder(com.facebook.imageformat.DefaultImageFormats.JPEG,
                        (encodedImage, length, qualityInfo, options) -> {
                            com.facebook.common.references.CloseableReference<Bitmap> bitmapReference =
                                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getPlatformDecoder()
                                            .decodeJPEGFromEncodedImage(encodedImage, Bitmap.Config.RGB_565, null, length);
                            // The finally block closes this lambda's own reference whether or not
                            // building the wrapper succeeds.
                            try {
                                return new com.facebook.imagepipeline.image.CloseableStaticBitmap(bitmapReference, qualityInfo,
                                        encodedImage.getRotationAngle(), encodedImage.getExifOrientation());
                            } finally {
                                bitmapReference.close();
                            }
                        }).build());
    }

    static class StatNetworkFetcher extends com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher {
        public StatNetworkFetcher(OkHttpClient client) {
            super(client);
        }

        @Override
        public void fetch(com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher.OkHttpNetworkFetchState fetchState, NetworkFetcher.Callback callback) {
            String url = fetchState.getUri().toString();
            // The stat can be null when none is registered for this URL;
            // StatCollectingFetchCallback checks for that before recording anything.
            HttpStat stat = HttpStatManager.getInstance().getStat(url);
            super.fetch(fetchState, new StatCollectingFetchCallback(this, callback, stat, url, fetchState));
        }
    }
}
