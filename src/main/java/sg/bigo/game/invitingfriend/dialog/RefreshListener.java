/*
 * Forwards the refresh layout's pull-to-refresh and load-more callbacks to the invite dialog's
 * onListRefresh and onListLoadMore methods.
 */
package sg.bigo.game.invitingfriend.dialog;

import sg.bigo.game.ui.common.refresh.RefreshListenerAdapter;

class RefreshListener extends RefreshListenerAdapter {

    final SelectFriendForInvitingDialog dialog;

    RefreshListener(SelectFriendForInvitingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRefresh() {
        dialog.onListRefresh();
    }

    @Override
    public void onLoadMore() {
        dialog.onListLoadMore();
    }

}
