/*
 * Handles a fling the layout was tracking once it settles. It reads the velocity left in the
 * layout's scroller. If no refresh is running, the list is at the bottom and no load-more is
 * underway, it animates the layout into loading more with a duration scaled from that velocity.
 */
package sg.bigo.game.ui.common.refresh;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

class RefreshScrollListener extends RecyclerView.OnScrollListener {
    final CommonSwipeRefreshLayout layout;

    RefreshScrollListener(final CommonSwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Once a fling settles, start loading more if the list reached its end.
        if (layout.loadMoreEnabled && newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (layout.flinging) {
                // Cleared first, so a later idle state without a new fling leaves everything
                // alone.
                layout.flinging = false;
                // Brings the scroller's state up to date before its velocity is read; the abort
                // afterwards stops it.
                layout.scroller.computeScrollOffset();
                final float currVelocity = layout.scroller.getCurrVelocity();
                layout.scroller.abortAnimation();
                if (!layout.isRefreshInProgress() && layout.isScrolledToBottom() && !layout.loadingMore) {
                    long duration = layout.metrics.computeAnimDuration(currVelocity);
                    Log.v("TAG", "");
                    layout.animateToLoadingMore(duration);
                }
            }
        }
    }
}
