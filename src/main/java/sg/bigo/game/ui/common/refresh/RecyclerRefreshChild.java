/*
 * Contract for a nested-scrolling list child: add or remove RecyclerView scroll listeners and
 * report whether it can still scroll up or down.
 */
package sg.bigo.game.ui.common.refresh;

import android.support.v4.view.NestedScrollingChild;
import android.support.v7.widget.RecyclerView;

public interface RecyclerRefreshChild extends NestedScrollingChild {
    void addScrollListener(RecyclerView.OnScrollListener listener);

    void removeScrollListener(RecyclerView.OnScrollListener listener);

    boolean canScrollUp();

    boolean canScrollDown();
}
