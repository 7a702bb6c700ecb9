/*
 * Both RefreshListener callbacks do nothing here; a subclass overrides only the ones it needs.
 */
package sg.bigo.game.ui.common.refresh;

public abstract class RefreshListenerAdapter implements RefreshListener {
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
