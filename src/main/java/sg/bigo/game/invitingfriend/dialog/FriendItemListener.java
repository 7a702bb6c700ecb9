/*
 * Handles taps on friend rows in the invite dialog. A plain row click does nothing, and the
 * start-game action sends an invite through the dialog's room view model after a count check.
 */
package sg.bigo.game.invitingfriend.dialog;

import sg.bigo.chickfight.R;
import sg.bigo.common.ToastUtils;
import sg.bigo.game.collocation.appinfo.AppInfoConfig;
import sg.bigo.game.friend.bean.FriendBean;
import sg.bigo.game.friend.widget.FriendItem;
import sg.bigo.game.utils.InviteCountUtils;
import sg.bigo.log.LevelLogFacade;

class FriendItemListener implements FriendItem.FriendItemClickListener {

    final SelectFriendForInvitingDialog dialog;

    FriendItemListener(SelectFriendForInvitingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(FriendBean friendBean, int position) {
    }

    @Override
    public void onStartGame(FriendBean friendBean, int position) {
        // With no friend or no invite info there is no invite id to send, so the tap is dropped.
        if (null == friendBean || null == dialog.mInvitingInfo) {
            return;
        }
        // Stops with a toast once the count that InviteCountUtils derives from the inviting and
        // rejected sets reaches the value returned by AppInfoConfig.getAppId(). The dialog
        // subtitle shows this same value.
        if (InviteCountUtils.getInviteCount(dialog.mFriendInvitingList, dialog.mFriendRejectedList) >= AppInfoConfig.getInstance().getAppId()) {
            ToastUtils.showToast(dialog.getString(R.string.str_invite_max_count_tip));
            return;
        }
        LevelLogFacade.debug("SelectFriendForInvitingDialog", "(onClickInvite): " + dialog.mInvitingInfo.inviteId +
                " , " + friendBean.uid);
        dialog.mLivingRoomViewModel.inviteFriend(dialog.mInvitingInfo.inviteId, dialog.mGameType, friendBean.uid);
    }
}
