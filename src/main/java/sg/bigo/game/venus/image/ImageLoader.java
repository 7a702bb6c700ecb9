package sg.bigo.game.venus.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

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
     * Runs the save continuations from loadNonExistingImage one at a time, in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static Task<Map<String, String>> loadImage(String url) {
        Log.d("VenusImageLoader", Strings.format("loadImage[url=%s]", url));

        if (LocalAvatarUtils.isLocalAvatar(url)) {
            return loadLocalAvatar(url);
        }
        // Moves the key lookup and file check onto bolts' background executor. An empty resource
        // id throws, which faults the returned task.
        return Task.forResult(url).onSuccessTask(urlIn -> {
            final String resourceId = CacheKeys.getCacheKeyString(url);
            if (TextUtils.isEmpty(resourceId)) {
                Log.d("VenusImageLoader", Strings.format("loadImage[resourceId is empty, url=%s]", url));
                throw new Exception("resourceId is empty");
            }

            final String resourceFilePath = ImageCachePaths.getResourceFilePath(resourceId);
            Log.d("VenusImageLoader", Strings.format("loadImage[resourceFilePath=%s, url=%s]", resourceFilePath, url));

            // An existing PNG is returned as-is. Otherwise the image is loaded and written first.
            return FileUtils.existsPath(resourceFilePath)
                    ? loadExistingImage(url)
                    : loadNonExistingImage(url);
        }, Task.BACKGROUND_EXECUTOR);
    }

    private static Task<Map<String, String>> loadLocalAvatar(String url) {
        Log.d("VenusImageLoader", Strings.format("getLocalAvatar[url=%s]", url));

        return Task.call(() -> {
            Map<String, String> resourceFilePathList = new HashMap<>();
            final String avatarFile = "res://" + LocalAvatarUtils.getAvatarResId(url);
            Log.d("VenusImageLoader", Strings.format("getLocalAvatar[url=%s, avatarFile=%s]", url, avatarFile));

            resourceFilePathList.put(url, avatarFile);
            return resourceFilePathList;
        });
    }

    /**
     * Recomputes the resource id. If the id comes back empty, the map holds an empty path instead
     * of failing.
     */
    private static Task<Map<String, String>> loadExistingImage(String url) {
        Log.d("VenusImageLoader", Strings.format("getVenusExistImage[url=%s]", url));

        return Task.call(() -> {
            final String resourceId = CacheKeys.getCacheKeyString(url);
            final String resourceFilePath = !TextUtils.isEmpty(resourceId) ? ImageCachePaths.getResourceFilePath(resourceId) : "";

            Map<String, String> filePaths = new HashMap<>();
            filePaths.put(url, resourceFilePath);
            return filePaths;
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Checks Fresco's memory cache first. The bitmap is copied because the reference is closed in
     * the finally block. A null result, whether nothing was cached or the image was not static,
     * falls through to a full pipeline fetch.
     */
    private static Task<Bitmap> loadBitmap(String url) {
        return Task.call(() -> {
            final com.facebook.cache.common.CacheKey cacheKey = CacheKeys.getCacheKey(url);
            if (cacheKey == null) {
                Log.d("VenusImageLoader", Strings.format("getBitmap[cacheKey is null, url=%s]", url));
                throw new Exception("cacheKey is null");
            }

            Bitmap bitmap = null;
            final com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> closeableReference =
                    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().getCachedImage(cacheKey);
            if (closeableReference != null) {
                try {
                    final com.facebook.imagepipeline.image.CloseableImage closeableImage = closeableReference.get();
                    if ((closeableImage instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap)) {
                        final com.facebook.imagepipeline.image.CloseableStaticBitmap closeableStaticBitmap = (com.facebook.imagepipeline.image.CloseableStaticBitmap) closeableImage;
                        bitmap = closeableStaticBitmap.getUnderlyingBitmap().copy(Bitmap.Config.ARGB_8888, false);
                    }
                } finally {
                    closeableReference.close();
                }
            }

            return bitmap;
        }, Task.BACKGROUND_EXECUTOR).onSuccessTask(task -> task.getResult() == null ? loadBitmapFromDataSource(url) : task);
    }

    /**
     * The returned task stays pending until BitmapDataSubscriber completes the promise on the
     * background executor.
     */
    private static Task<Bitmap> loadBitmapFromDataSource(String url) {
        Log.d("VenusImageLoader", Strings.format("getBitmapByDataSource[url=%s]", url));

        TaskCompletionSource promise = new TaskCompletionSource<>();

        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .build();
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(request, null)
                .subscribe(new BitmapDataSubscriber(url, promise), Task.BACKGROUND_EXECUTOR);

        return promise.getTask();
    }

    private static Task<Map<String, String>> loadNonExistingImage(String url) {
        Log.d("VenusImageLoader", Strings.format("getVenusNoExistImage[url=%s]", url));

        return loadBitmap(url).onSuccess(task -> {
            final Bitmap bitmap = task.getResult();
            final Map<String, String> resourceFilePathList = new HashMap<>();

            if (bitmap != null) {
                final String resourceId = CacheKeys.getCacheKeyString(url);
                if (!TextUtils.isEmpty(resourceId)) {
                    final String resourceFilePath = ImageCachePaths.getResourceFilePath(resourceId);
                    // The file may already exist, written by an earlier save, so it is reused
                    // instead of being written again.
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
