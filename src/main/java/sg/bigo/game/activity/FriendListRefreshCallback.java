/*
 * Forwards pull-to-refresh and load-more events from the refresh widget straight to the
 * friend-list activity's onListRefresh and onListLoadMore handlers.
 */
package sg.bigo.game.activity;

import sg.bigo.game.ui.common.refresh.RefreshListenerAdapter;

class FriendListRefreshCallback extends RefreshListenerAdapter {

    final FriendListActivity activity;

    FriendListRefreshCallback(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.onListRefresh();
    }

    @Override
    public void onLoadMore() {
        activity.onListLoadMore();
    }
}
