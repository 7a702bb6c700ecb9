package sg.bigo.game.venus.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import bolts.b;
import bolts.m;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sg.bigo.common.BitmapUtils;
import sg.bigo.common.FileUtils;
import sg.bigo.game.ui.views.image.avatar.LocalAvatarUtils;
import sg.bigo.game.utils.format.Strings;

public class ImageLoader {

    /**
     * A single thread runs the exists-then-save step in loadNonExistingImage. Two loads of the
     * same URL therefore never write the file at the same time.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static b<Map<String, String>> loadImage(String url) {
        Log.d("VenusImageLoader", Strings.format("loadImage[url=%s]", url));

        if (LocalAvatarUtils.isLocalAvatar(url)) {
            return loadLocalAvatar(url);
        }
        // An empty cache key fails the returned task instead of yielding an empty map.
        return b.z(url).w(urlIn -> {
            final String resourceId = CacheKeys.getCacheKeyString(url);
            if (TextUtils.isEmpty(resourceId)) {
                Log.d("VenusImageLoader", Strings.format("loadImage[resourceId is empty, url=%s]", url));
                throw new Exception("resourceId is empty");
            }

            final String resourceFilePath = ImageCachePaths.getResourceFilePath(resourceId);
            Log.d("VenusImageLoader", Strings.format("loadImage[resourceFilePath=%s, url=%s]", resourceFilePath, url));

            // A PNG already in the image cache directory is returned without any pipeline request.
            return FileUtils.existsPath(resourceFilePath)
                    ? loadExistingImage(url)
                    : loadNonExistingImage(url);
        }, b.z_4);
    }

    private static b<Map<String, String>> loadLocalAvatar(String url) {
        Log.d("VenusImageLoader", Strings.format("getLocalAvatar[url=%s]", url));

        return b.z(() -> {
            Map<String, String> resourceFilePathList = new HashMap<>();
            final String avatarFile = "res://" + LocalAvatarUtils.getAvatarResId(url);
            Log.d("VenusImageLoader", Strings.format("getLocalAvatar[url=%s, avatarFile=%s]", url, avatarFile));

            resourceFilePathList.put(url, avatarFile);
            return resourceFilePathList;
        });
    }

    private static b<Map<String, String>> loadExistingImage(String url) {
        Log.d("VenusImageLoader", Strings.format("getVenusExistImage[url=%s]", url));

        return b.z(() -> {
            final String resourceId = CacheKeys.getCacheKeyString(url);
            // An empty cache key maps the URL to an empty path instead of failing.
            final String resourceFilePath = !TextUtils.isEmpty(resourceId) ? ImageCachePaths.getResourceFilePath(resourceId) : "";

            Map<String, String> filePaths = new HashMap<>();
            filePaths.put(url, resourceFilePath);
            return filePaths;
        }, b.z_4);
    }

    /**
     * Tries a lookup by cache key first. Only a null bitmap falls back to a full image request.
     */
    private static b<Bitmap> loadBitmap(String url) {
        return b.z(() -> {
            final com.facebook.cache.common.y cacheKey = CacheKeys.getCacheKey(url);
            if (cacheKey == null) {
                Log.d("VenusImageLoader", Strings.format("getBitmap[cacheKey is null, url=%s]", url));
                throw new Exception("cacheKey is null");
            }

            Bitmap bitmap = null;
            final com.facebook.common.references.z<com.facebook.imagepipeline.u.y> closeableReference =
                    com.facebook.drawee.backends.pipeline.x.x().z(cacheKey);
            if (closeableReference != null) {
                final com.facebook.imagepipeline.u.y closeableImage = closeableReference.z();
                if ((closeableImage instanceof com.facebook.imagepipeline.u.x)) {
                    final com.facebook.imagepipeline.u.x closeableStaticBitmap = (com.facebook.imagepipeline.u.x) closeableImage;
                    bitmap = closeableStaticBitmap.z();
                }
            }

            return bitmap;
        }, b.z_4).w(task -> (Bitmap) task.v() == null ? loadBitmapFromDataSource(url) : task);
    }

    private static b<Bitmap> loadBitmapFromDataSource(String url) {
        Log.d("VenusImageLoader", Strings.format("getBitmapByDataSource[url=%s]", url));

        // The returned task completes only when BitmapDataSubscriber completes promise.
        m promise = new m<>();

        final ImageRequest request = ImageRequestBuilder.z(Uri.parse(url))
                .i();
        com.facebook.drawee.backends.pipeline.x.x().z(request, null)
                .z(new BitmapDataSubscriber(url, promise), b.z_4);

        return promise.z();
    }

    private static b<Map<String, String>> loadNonExistingImage(String url) {
        Log.d("VenusImageLoader", Strings.format("getVenusNoExistImage[url=%s]", url));

        // Runs on executor. A null bitmap, an empty key or a failed save all leave the map empty.
        // A file written by an earlier load is reused, not overwritten.
        return loadBitmap(url).x(task -> {
            final Bitmap bitmap = task.v();
            final Map<String, String> resourceFilePathList = new HashMap<>();

            if (bitmap != null) {
                final String resourceId = CacheKeys.getCacheKeyString(url);
                if (!TextUtils.isEmpty(resourceId)) {
                    final String resourceFilePath = ImageCachePaths.getResourceFilePath(resourceId);
                    if (new File(resourceFilePath).exists()) {
                        resourceFilePathList.put(url, resourceFilePath);
                        Log.d("VenusImageLoader", Strings.format("getVenusNoExistImage[exist, resourceFilePath=%s url=%s, thread=%d]",
                                resourceFilePath, url, Thread.currentThread().getId()));
                    } else {
                        boolean saveResults = BitmapUtils.saveToPath(bitmap, resourceFilePath, Bitmap.CompressFormat.PNG);
                        if (saveResults) {
                            resourceFilePathList.put(url, resourceFilePath);
                            Log.d("VenusImageLoader", Strings.format("getVenusNoExistImage[save success, resourceFilePath=%s url=%s, thread=%d]",
                                    resourceFilePath, url, Thread.currentThread().getId()));
                        } else {
                            Log.d("VenusImageLoader", Strings.format("getVenusNoExistImage[save failed, resourceFilePath=%s url=%s, thread=%d]",
                                    resourceFilePath, url, Thread.currentThread().getId()));
                        }
                    }
                }
            }

            return resourceFilePathList;
        }, executor);
    }
}
