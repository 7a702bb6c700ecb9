package sg.bigo.game.venus.image;

import android.util.Log;

import bolts.m;

import sg.bigo.game.utils.format.Strings;

/**
 * Completes promise exactly once per result: with the bitmap, with null, or with an Exception.
 */
final class BitmapDataSubscriber extends com.facebook.datasource.x<com.facebook.common.references.z<com.facebook.imagepipeline.u.y>> {

    final String url;
    final m promise;

    BitmapDataSubscriber(String url, m promise) {
        this.url = url;
        this.promise = promise;
    }

    /**
     * A null reference, or an image that is not a u.x, completes promise with null rather than an
     * error. Callers must check for null.
     */
    @Override
    protected void v(com.facebook.datasource.w<com.facebook.common.references.z<com.facebook.imagepipeline.u.y>> dataSource) {
        final com.facebook.common.references.z<com.facebook.imagepipeline.u.y> closeableReference = dataSource.w();
        if (closeableReference == null) {
            Log.d("VenusImageLoader", Strings.format("getBitmapByDataSource[closeableReference is null, url=%s]", url));
            promise.y((Object) null);
            return;
        }

        final com.facebook.imagepipeline.u.y closeableImage = closeableReference.z();
        if (!(closeableImage instanceof com.facebook.imagepipeline.u.x)) {
            Log.d("VenusImageLoader", Strings.format("getBitmapByDataSource[closeableImage is not CloseableStaticBitmap, url=%s]", url));
            promise.y((Object) null);
            return;
        }

        final com.facebook.imagepipeline.u.x closeableStaticBitmap = (com.facebook.imagepipeline.u.x) closeableImage;
        promise.y(closeableStaticBitmap.z());
    }

    /**
     * Failure completes promise with an Exception built from dataSource.u().
     */
    @Override
    protected void u(com.facebook.datasource.w<com.facebook.common.references.z<com.facebook.imagepipeline.u.y>> dataSource) {
        promise.y(new Exception(dataSource.u()));
    }
}
