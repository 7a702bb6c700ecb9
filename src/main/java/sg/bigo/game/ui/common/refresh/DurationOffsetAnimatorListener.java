/*
 * Reports a load-more offset animation on a CommonSwipeRefreshLayout to the layout's refresh
 * controller as it starts and ends, passing on the duration it was built with. When the animation
 * ends it clears the layout's animating flag and stores the target as the current offset. It then
 * calls onLoadMoreOffsetReached.
 */
package sg.bigo.game.ui.common.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class DurationOffsetAnimatorListener extends AnimatorListenerAdapter {
    final CommonSwipeRefreshLayout layout;
    final int targetOffset;
    final long duration;
    final ObjectAnimator animator;

    DurationOffsetAnimatorListener(final CommonSwipeRefreshLayout layout,
                                   final int targetOffset,
                                   final long duration,
                                   final ObjectAnimator animator) {
        this.layout = layout;
        this.targetOffset = targetOffset;
        this.duration = duration;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (layout.refreshController != null) {
            // currentOffset still holds the pre-animation value here, so the controller receives
            // the real start and target offsets.
            layout.refreshController.onLoadMoreOffsetAnimationStart(layout.currentOffset, targetOffset, duration, layout.loadMoreType);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.animating = false;
        // This also drops this listener, so a later run of the same animator does not call it
        // again.
        animator.removeAllListeners();
        if (layout.refreshController != null) {
            layout.refreshController.onLoadMoreOffsetAnimationEnd(layout.currentOffset, targetOffset, duration, layout.loadMoreType);
        }
        // Updated only after the controller's end callback, so that callback still sees the
        // starting offset, not the target.
        layout.currentOffset = targetOffset;
        layout.onLoadMoreOffsetReached();
    }
}
