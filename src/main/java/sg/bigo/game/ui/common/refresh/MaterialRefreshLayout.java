/*
 * Extends CommonSwipeRefreshLayout and installs a RefreshIndicatorHandler as its progress
 * controller when built. It sends setRefreshing and setLoadingMore to the main thread as small
 * Runnable tasks that call back into the parent's implementation. It wraps each refresh listener
 * in a RefreshListenerDelegate.
 */
package sg.bigo.game.ui.common.refresh;

import android.content.Context;
import android.util.AttributeSet;

import sg.bigo.common.MainThreadUtils;

public class MaterialRefreshLayout extends CommonSwipeRefreshLayout {
    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRefreshController(context);
    }

    private void initRefreshController(Context context) {
        setRefreshProgressController(new RefreshIndicatorHandler(context));
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        // Callers may be on any thread; the state change itself runs through
        // MainThreadUtils.runOnMainThread.
        MainThreadUtils.runOnMainThread(new SetRefreshingTask(this, refreshing));
    }

    @Override
    public void setLoadingMore(final boolean loadingMore) {
        MainThreadUtils.runOnMainThread(new SetLoadingMoreTask(this, loadingMore));
    }

    public void setRefreshListener(RefreshListenerAdapter listener) {
        // The layout's parent only ever receives the delegate, never the adapter passed in.
        super.setRefreshListener(new RefreshListenerDelegate(this, listener));
    }

    // Let the posted tasks reach the parent's implementation.
    void superSetRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    void superSetLoadingMore(boolean loadingMore) {
        super.setLoadingMore(loadingMore);
    }
}
