/*
 * Runs MaterialRefreshLayout.superSetRefreshing, reaching the parent's implementation rather than
 * the overriding method that posts this task.
 */
package sg.bigo.game.ui.common.refresh;

class SetRefreshingTask implements Runnable {
    final MaterialRefreshLayout layout;
    final boolean refreshing;

    SetRefreshingTask(final MaterialRefreshLayout layout, final boolean refreshing) {
        this.layout = layout;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        layout.superSetRefreshing(refreshing);
    }
}
