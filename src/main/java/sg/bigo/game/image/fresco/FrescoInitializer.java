package sg.bigo.game.image.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;

import com.facebook.common.internal.c;
import com.facebook.common.memory.x;
import com.facebook.imagepipeline.producers.au;
import com.facebook.imagepipeline.x.b;
import com.facebook.imagepipeline.y.e;
import com.facebook.imagepipeline.y.t;

import okhttp3.ac;

import sg.bigo.core.service.ServiceManager;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.sdk.network.stat.http.HttpStatManager;
import sg.bigo.svcapi.stat.httpstat.HttpStat;

public class FrescoInitializer {
    private static b imagePipeline;

    public static b getImagePipeline(Context context, x memoryTrimmableRegistry) {
        if (imagePipeline == null) {
            b.z builder = b.z(context)
                    .z(new StatNetworkFetcher(ServiceManager.get(HttpService.class).getClient()));
            try {
                configureCache(builder, context);
            } catch (Exception e) {
                // 不应初始化到这一行就出现异常
            }
            enableFeatures(builder);
            configureDebugTools(builder);
            configureBitmapDecoder(builder);
            builder.z(memoryTrimmableRegistry);
            imagePipeline = builder.z();
        }
        return imagePipeline;
    }

    @Nullable
    public static e getPipelineCore() {
        return imagePipeline == null ? null : imagePipeline.w();
    }

    private static void configureCache(b.z builder, Context context) {
        final t bitmapCacheParams = new t(MemoryConfig.MEMORY_CACHE_SIZE,
                isAndroidLollipopOrLater() ? Integer.MAX_VALUE : 300,
                MemoryConfig.SMALL_MEMORY_CACHE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        builder
                .z(new MemoryParamsSupplier(bitmapCacheParams))
                .z(com.facebook.cache.disk.w.z(context)
                        .z(context.getExternalCacheDir())
                        .z("fresco_cache")
                        .z(4194304L)
                        .z())
                .y(com.facebook.cache.disk.w.z(context)
                        .z(context.getExternalCacheDir())
                        .z("fresco_cache_small")
                        .z(1048576L)
                        .z())
                .z(new com.facebook.imagepipeline.decoder.b());
    }

    private static boolean isAndroidLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private static void enableFeatures(b.z builder) {
        builder.z(true);
    }

    private static void configureDebugTools(b.z builder) {
        if (!BuildModeFlags.debugMode) {
            builder.z(c.z(
                    new com.facebook.imagepipeline.a.y[]{
                            new com.facebook.imagepipeline.a.x()
                    }));
            com.facebook.common.x.z.y(2);
            com.facebook.common.x.z.z(new FrescoLogDelegate());
        }
    }

    private static void configureBitmapDecoder(b.z builder) {
        builder.z(com.facebook.imagepipeline.decoder.w
                .x()
                .z(com.facebook.w.y.z,
                        (encodedImage, length, qualityInfo, options) -> {
                            com.facebook.common.references.z<Bitmap> bitmapReference =
                                    com.facebook.drawee.backends.pipeline.x.y().d()
                                            .z(encodedImage, Bitmap.Config.RGB_565, null, length);
                            try {
                                return new com.facebook.imagepipeline.u.x(bitmapReference, qualityInfo,
                                        encodedImage.u(), encodedImage.a());
                            } finally {
                                bitmapReference.y();
                            }
                        }).z());
    }

    static class StatNetworkFetcher extends com.facebook.imagepipeline.backends.okhttp3.z {
        public StatNetworkFetcher(ac client) {
            super(client);
        }

        @Override
        public void z(com.facebook.imagepipeline.backends.okhttp3.z.z_2 fetchState, au.z callback) {
            String url = fetchState.v().toString();
            HttpStat stat = HttpStatManager.getInstance().getStat(url);
            super.z(fetchState, new StatCollectingFetchCallback(this, callback, stat, url, fetchState));
        }
    }
}
