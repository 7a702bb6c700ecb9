/*
 * Takes a decoded bitmap from the Fresco image pipeline, keeps a copy on the owning
 * AvatarDisplayDialog as mTempBitmap, and shows that copy in the dialog's photo view on the main
 * thread. A null bitmap or a failure changes nothing.
 */
package sg.bigo.game.profile.picture;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import sg.bigo.common.MainThreadUtils;

class AvatarBitmapSubscriber extends BaseBitmapDataSubscriber {
    final AvatarDisplayDialog dialog;

    AvatarBitmapSubscriber(AvatarDisplayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onNewResultImpl(@Nullable final Bitmap bitmap) {
        if (bitmap != null) {
            // The pipeline's bitmap belongs to its CloseableReference, which is released once this
            // callback returns, so only a copy may outlive the call.
            dialog.mTempBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
            // The view update is posted to the main thread because this callback may run on a
            // pipeline worker thread.
            MainThreadUtils.runOnMainThread(() -> dialog.mPhotoView.setImageBitmap(dialog.mTempBitmap));
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }
}
