/*
 * Sets the view's imageLoaded flag once Fresco delivers the final image; a failed load never sets
 * it, so isUriLoaded treats failures as not loaded.
 */
package sg.bigo.game.ui.views.image;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;

class LoadSuccessListener extends BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {

    final CommonDraweeView view;

    LoadSuccessListener(CommonDraweeView view) {
        this.view = view;
    }

    @Override
    public void onFinalImageSet(String s, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
        this.view.imageLoaded = true;
    }
}
