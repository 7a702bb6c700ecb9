/*
 * Passes each RefreshListener callback straight to the wrapped RefreshListenerAdapter, adding no
 * behaviour of its own.
 */
package sg.bigo.game.ui.common.refresh;

class RefreshListenerDelegate implements RefreshListener {
    final MaterialRefreshLayout layout;
    final RefreshListenerAdapter listener;

    RefreshListenerDelegate(final MaterialRefreshLayout layout,
                            final RefreshListenerAdapter listener) {
        this.layout = layout;
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        // The listener is dereferenced with no null check, so the delegate needs a non-null
        // adapter.
        listener.onRefresh();
    }

    @Override
    public void onLoadMore() {
        listener.onLoadMore();
    }
}
