/*
 * Two callbacks: one for a refresh and one for loading more.
 */
package sg.bigo.game.ui.common.refresh;

public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
