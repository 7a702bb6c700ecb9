/*
 * Builds one Fresco ImagePipelineConfig for the process and keeps it in a static field. On the
 * first buildConfig call, network fetches are routed through StatOkHttpFetcher, which wraps the
 * HttpService OkHttp client and starts an HttpStat for each URL. Cache limits, downsampling and a
 * JPEG decoder that produces RGB_565 bitmaps are then applied to the builder. Later calls return
 * the stored config and ignore their arguments, and getImagePipeline reads from that same field.
 */
package sg.bigo.game.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.cache.CacheKeyFactory;

import okhttp3.OkHttpClient;
import sg.bigo.core.service.ServiceManager;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.sdk.network.stat.http.HttpStatManager;
import sg.bigo.svcapi.stat.httpstat.HttpStat;

public class ImagePipelineHolder {
    private static ImagePipelineConfig config;

    public static ImagePipelineConfig buildConfig(Context context, MemoryTrimmableRegistry memoryRegistry) {
        if (config == null) {
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                    .setNetworkFetcher(new StatOkHttpFetcher(
                            ServiceManager.getService(HttpService.class).getClient()));
            // If cache setup throws, the build still continues with the remaining steps.
            try {
                configureDiskCache(builder, context);
            } catch (Exception e) {
            }
            enableDownsampling(builder);
            configureDefaults(builder);
            configureBitmapDecoder(builder);
            builder.setMemoryTrimmableRegistry(memoryRegistry);
            config = builder.build();
        }
        return config;
    }

    @Nullable
    public static CacheKeyFactory getImagePipeline() {
        return config == null ? null : config.getCacheKeyFactory();
    }

    private static void configureDiskCache(ImagePipelineConfig.Builder builder, Context context) {
        // In order, the arguments are: bitmap cache bytes (heap/8), max entries (300 below
        // Lollipop, unbounded from Lollipop on), eviction-queue bytes (heap/16), then
        // eviction-queue entries and single-entry size, both unbounded.
        MemoryCacheParams cache = new MemoryCacheParams(
                CacheSizes.mediumCacheSize,
                isLollipopOrLater() ? Integer.MAX_VALUE : 300,
                CacheSizes.smallCacheSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        // Both disk caches sit under the external cache dir. The main cache is capped at
        // 4L*1024*1024 = 4,194,304 bytes and the small-image cache at 1,048,576 bytes.
        builder
                .setBitmapMemoryCacheParamsSupplier(new CacheParamsSupplier(cache))
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(context.getExternalCacheDir())
                        .setBaseDirectoryName("fresco_cache")
                        .setMaxCacheSize(4L * 1024 * 1024)
                        .build())
                .setSmallImageDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(context.getExternalCacheDir())
                        .setBaseDirectoryName("fresco_cache_small")
                        .setMaxCacheSize(1L * 1024 * 1024)
                        .build())
                .setProgressiveJpegConfig(new com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig());
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * With downsampling on, large images are reduced by a sample size at decode time instead of
     * being resized after decoding.
     */
    private static void enableDownsampling(ImagePipelineConfig.Builder builder) {
        builder
                .setDownsampleEnabled(true);
    }

    private static void configureDefaults(ImagePipelineConfig.Builder builder) {
    }

    private static void configureBitmapDecoder(ImagePipelineConfig.Builder builder) {
        // Images of format DefaultImageFormats.JPEG decode as RGB_565. That uses 2 bytes per pixel
        // instead of 4 for ARGB_8888 and has no alpha.
        builder.setImageDecoderConfig(com.facebook.imagepipeline.decoder.ImageDecoderConfig.newBuilder()
                .overrideDecoder(com.facebook.imageformat.DefaultImageFormats.JPEG, (encodedImage, sampleSize, qualityInfo, decodeOptions) -> {
                    // Decode as RGB_565 and wrap the bitmap reference into a static image
                    CloseableReference<Bitmap> bitmapRef =
                            com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getPlatformDecoder()
                                    .decodeJPEGFromEncodedImage(encodedImage, Bitmap.Config.RGB_565, null, sampleSize);
                    // The static bitmap is built from bitmapRef, and the local reference is closed
                    // in finally whether construction returns or throws.
                    try {
                        return new com.facebook.imagepipeline.image.CloseableStaticBitmap(bitmapRef, qualityInfo, encodedImage.getRotationAngle(), encodedImage.getExifOrientation());
                    } finally {
                        bitmapRef.close();
                    }
                })
                .build());
    }

    // region StatOkHttpFetcher

    static class StatOkHttpFetcher extends OkHttpNetworkFetcher {
        public StatOkHttpFetcher(OkHttpClient client) {
            super(client);
        }

        /**
         * Starts an HttpStat keyed by the request URI string, then hands the pipeline a
         * NetworkStatConsumer in place of its callback. Success, failure or cancellation can then
         * report and finish that stat.
         */
        @Override
        public void fetch(OkHttpNetworkFetcher.OkHttpNetworkFetchState requestContext, NetworkFetcher.Callback callback) {
            String url = requestContext.getUri().toString();
            HttpStat httpStat = HttpStatManager.getInstance().startStat(url);
            super.fetch(requestContext, new NetworkStatConsumer(this, callback, httpStat, url, requestContext));
        }
    }
    // endregion Fetcher
}
