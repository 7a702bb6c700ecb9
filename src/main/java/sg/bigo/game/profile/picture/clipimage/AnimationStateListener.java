/*
 * Keeps ClipImageView.animating true while the settle animation from settleImage runs.
 * onTouchEvent drops all input while the flag is set, so a drag cannot change the matrix
 * mid-animation.
 */
package sg.bigo.game.profile.picture.clipimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationStateListener extends AnimatorListenerAdapter {
    final ClipImageView view;

    AnimationStateListener(ClipImageView imageView) {
        view = imageView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.animating = false;
    }
}
