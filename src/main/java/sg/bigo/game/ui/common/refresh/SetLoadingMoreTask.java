/*
 * Runs MaterialRefreshLayout.superSetLoadingMore, reaching the parent's implementation rather than
 * the overriding method that posts this task.
 */
package sg.bigo.game.ui.common.refresh;

class SetLoadingMoreTask implements Runnable {
    final MaterialRefreshLayout layout;
    final boolean loadingMore;

    SetLoadingMoreTask(final MaterialRefreshLayout layout, final boolean loadingMore) {
        this.layout = layout;
        this.loadingMore = loadingMore;
    }

    @Override
    public void run() {
        layout.superSetLoadingMore(loadingMore);
    }
}
