/*
 * Reports the animation that returns a CommonSwipeRefreshLayout's offset to zero to the refresh
 * controller. It reports it as a refresh or a load-more animation, depending on fromRefresh, with
 * a target of 0 and a duration of 200. When it ends it clears animating and sets currentOffset to
 * 0. Unlike the other offset listeners, it calls no reached callback.
 */
package sg.bigo.game.ui.common.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class ResetAnimatorListener extends AnimatorListenerAdapter {
    final CommonSwipeRefreshLayout layout;
    /**
     * Chooses which pair of controller callbacks fires and whether refreshType or loadMoreType is
     * passed.
     */
    final boolean fromRefresh;
    final ObjectAnimator animator;

    ResetAnimatorListener(final CommonSwipeRefreshLayout layout,
                          final boolean fromRefresh,
                          final ObjectAnimator animator) {
        this.layout = layout;
        this.fromRefresh = fromRefresh;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (layout.refreshController != null) {
            if (fromRefresh) {
                layout.refreshController.onRefreshOffsetAnimationStart(layout.currentOffset, 0, 200L, layout.refreshType);
            } else {
                layout.refreshController.onLoadMoreOffsetAnimationStart(layout.currentOffset, 0, 200L, layout.loadMoreType);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.animating = false;
        animator.removeAllListeners();
        if (layout.refreshController != null) {
            if (fromRefresh) {
                layout.refreshController.onRefreshOffsetAnimationEnd(layout.currentOffset, 0, 200L, layout.refreshType);
            } else {
                layout.refreshController.onLoadMoreOffsetAnimationEnd(layout.currentOffset, 0, 200L, layout.loadMoreType);
            }
        }
        // Reset after the controller's end callback, so that callback still receives the old
        // offset as its start value.
        layout.currentOffset = 0;
    }
}
