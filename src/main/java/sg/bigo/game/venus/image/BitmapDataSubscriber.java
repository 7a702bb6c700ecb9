/*
 * Completes a bolts promise from a Fresco decoded-image fetch, for the fetch started by
 * ImageLoader.loadBitmapFromDataSource. On success the promise gets a standalone ARGB_8888 copy of
 * the bitmap. If no result or no static bitmap arrives, it gets null, and on failure it gets an
 * exception. Every non-null image reference it receives is closed before the callback returns, so
 * the pipeline can release the image.
 */
package sg.bigo.game.venus.image;

import android.util.Log;

import bolts.TaskCompletionSource;

import sg.bigo.game.utils.format.Strings;

final class BitmapDataSubscriber extends com.facebook.datasource.BaseDataSubscriber<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> {

    /**
     * Used only in log messages.
     */
    final String url;
    /**
     * Completed exactly once per callback, either with a result or with an error.
     */
    final TaskCompletionSource promise;

    BitmapDataSubscriber(String url, TaskCompletionSource promise) {
        this.url = url;
        this.promise = promise;
    }

    @Override
    protected void onNewResultImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
        final com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> closeableReference = dataSource.getResult();
        // A missing result completes the promise successfully with null, not with an error.
        if (closeableReference == null) {
            Log.d("VenusImageLoader", Strings.format("getBitmapByDataSource[closeableReference is null, url=%s]", url));
            promise.setResult((Object) null);
            return;
        }

        final com.facebook.imagepipeline.image.CloseableImage closeableImage = closeableReference.get();
        // Animated or other non-static images also yield null, after their reference is closed.
        if (!(closeableImage instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap)) {
            Log.d("VenusImageLoader", Strings.format("getBitmapByDataSource[closeableImage is not CloseableStaticBitmap, url=%s]", url));
            promise.setResult((Object) null);
            com.facebook.common.references.CloseableReference.closeSafely(closeableReference);
            return;
        }

        final com.facebook.imagepipeline.image.CloseableStaticBitmap closeableStaticBitmap = (com.facebook.imagepipeline.image.CloseableStaticBitmap) closeableImage;
        // A copy is handed on, because the pooled bitmap may be reused once the reference is closed.
        promise.setResult(closeableStaticBitmap.getUnderlyingBitmap().copy(android.graphics.Bitmap.Config.ARGB_8888, false));
        com.facebook.common.references.CloseableReference.closeSafely(closeableReference);
    }

    /**
     * Failure completes promise with an Exception built from dataSource.getFailureCause().
     */
    @Override
    protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
        promise.setError(new Exception(dataSource.getFailureCause()));
    }
}
