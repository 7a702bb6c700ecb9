/*
 * An animator listener that, when the top offset animation ends, removes itself and stops the
 * handler's top spinner.
 */
package sg.bigo.game.ui.common.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class StopSpinnerListener extends AnimatorListenerAdapter {
    final ObjectAnimator animator;
    final RefreshIndicatorHandler handler;

    StopSpinnerListener(RefreshIndicatorHandler handler, ObjectAnimator animator) {
        this.handler = handler;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This removes every listener on the animator, not just this one.
        this.animator.removeAllListeners();
        this.handler.topProgress.stop();
    }
}
