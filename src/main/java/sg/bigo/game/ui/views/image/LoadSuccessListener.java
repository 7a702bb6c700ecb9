package sg.bigo.game.ui.views.image;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.v;

/**
 * Listener that records a successful final image load on the view.
 */
class LoadSuccessListener extends v<com.facebook.imagepipeline.u.v> {

    final CommonDraweeView view;

    LoadSuccessListener(CommonDraweeView view) {
        this.view = view;
    }

    @Override
    public void z(String s, com.facebook.imagepipeline.u.v imageInfo, Animatable animatable) {
        // Only sets the flag; loadResizedUri clears it before each new request.
        this.view.imageLoaded = true;
    }
}
