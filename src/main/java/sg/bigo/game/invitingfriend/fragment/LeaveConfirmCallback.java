/*
 * Runs when the user confirms leaving the living room: it releases or exits the server-side room
 * if one exists, reports the invite count, and finishes the hosting activity.
 */
package sg.bigo.game.invitingfriend.fragment;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.stats.ClickStatReporter;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.utils.InviteCountUtils;
import sg.bigo.game.utils.UserSession;

class LeaveConfirmCallback extends CommonContentDialog.ContentClickListener {
  final LivingRoomFragment fragment;

  LeaveConfirmCallback(LivingRoomFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPositiveClick(BaseDialog dialog) {
    // An inviteId of zero or less means no room was created, so there is nothing to release or
    // exit; the stat report and finish still run.
    if (fragment.mInvitingInfo != null && fragment.mInvitingInfo.inviteId > 0) {
      if (fragment.mInvitingInfo.isHost()) {
        // A host releases the whole room, while a guest only removes its own uid from it.
        fragment.mLivingRoomViewModel.releaseLivingRoom(fragment.mInvitingInfo.inviteId);
      } else {
        fragment.mLivingRoomViewModel.exitLivingRoom(fragment.mInvitingInfo.inviteId, UserSession.getSelfUid());
      }
    }
    ClickStatReporter.reportInvite(InviteCountUtils.getInviteCount(fragment.mFriendInvitingList,
        fragment.mFriendRejectedList),
        3);
    fragment.finishGame();
  }
}
