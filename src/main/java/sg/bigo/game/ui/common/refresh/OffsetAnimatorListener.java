/*
 * Reports a refresh offset animation on a CommonSwipeRefreshLayout to the refresh controller as it
 * starts and ends, using the layout's refreshType and a duration of 200. When it ends it clears
 * the animating flag and stores the target offset. It then calls onRefreshOffsetReached.
 */
package sg.bigo.game.ui.common.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class OffsetAnimatorListener extends AnimatorListenerAdapter {
    final CommonSwipeRefreshLayout layout;
    final int targetOffset;
    final ObjectAnimator animator;

    OffsetAnimatorListener(final CommonSwipeRefreshLayout layout,
                           final int targetOffset,
                           final ObjectAnimator animator) {
        this.layout = layout;
        this.targetOffset = targetOffset;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (layout.refreshController != null) {
            // 200 is passed as the duration in both callbacks, whatever the animator was actually
            // set to.
            layout.refreshController.onRefreshOffsetAnimationStart(layout.currentOffset, targetOffset, 200L, layout.refreshType);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.animating = false;
        animator.removeAllListeners();
        if (layout.refreshController != null) {
            layout.refreshController.onRefreshOffsetAnimationEnd(layout.currentOffset, targetOffset, 200L, layout.refreshType);
        }
        // Set after the controller's end callback, so that callback still receives the
        // pre-animation offset as its start value.
        layout.currentOffset = targetOffset;
        layout.onRefreshOffsetReached();
    }
}
