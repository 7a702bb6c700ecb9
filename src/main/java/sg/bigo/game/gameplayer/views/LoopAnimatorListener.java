/*
 * Keeps a GameGuideOverDialog animation looping by restarting the animator passed at construction
 * whenever an animation this listens to ends.
 */
package sg.bigo.game.gameplayer.views;

import android.animation.Animator;

class LoopAnimatorListener implements Animator.AnimatorListener {
    final Animator animator;
    final GameGuideOverDialog dialog;

    LoopAnimatorListener(GameGuideOverDialog gameGuideOverDialog, Animator animator) {
        this.dialog = gameGuideOverDialog;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Animator.cancel() and end() also fire onAnimationEnd, so stopping the animator that way
        // restarts it.
        this.animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
