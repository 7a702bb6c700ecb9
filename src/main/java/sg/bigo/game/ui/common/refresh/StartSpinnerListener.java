/*
 * An animator listener that, when a top offset animation ends, starts the handler's top spinner if
 * it is idle and then runs the optional end callback.
 */
package sg.bigo.game.ui.common.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class StartSpinnerListener extends AnimatorListenerAdapter {
    final ObjectAnimator animator;
    final CommonSwipeRefreshLayout.AnimationEndCallback endAction;
    final RefreshIndicatorHandler handler;

    StartSpinnerListener(RefreshIndicatorHandler handler, ObjectAnimator animator, CommonSwipeRefreshLayout.AnimationEndCallback endAction) {
        this.handler = handler;
        this.animator = animator;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removing the listeners first means this runs only once, even if the animator is started
        // again.
        this.animator.removeAllListeners();
        if (!this.handler.topProgress.isRunning()) {
            this.handler.topProgress.start();
        }
        if (this.endAction != null) {
            this.endAction.run();
        }
    }
}
