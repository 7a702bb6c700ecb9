package sg.bigo.game.share;

import android.text.TextUtils;
import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.common.ToastUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.utils.LoginTipsHelper;

/**
 * Handles the decline and accept buttons of ShareInviteDialog.
 */
class InviteClickListener extends ButtonTouchListener {

    final ShareInviteDialog dialog;

    InviteClickListener(ShareInviteDialog dialog, boolean playSound) {
        super(playSound);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite_dialog_negative_btn:
                dialog.dismiss();
                // The dialog is dismissed first; the decline is still reported.
                InviteTracker.reportInviteAction(2);
                break;

            case R.id.invite_dialog_positive_btn:
                // The accept tap is reported as 3 before the request, so it is counted even when
                // the request fails.
                InviteTracker.reportInviteAction(3);
                if (!UserSession.isLoggedIn()) {
                    // Observed with the dialog as lifecycle owner, so the callback stops once the
                    // dialog is destroyed.
                    dialog.mFriendViewModel.addFriend(
                            dialog.mInviterInfo.uid,
                            UserSession.getSelfName(),
                            dialog.mInviterInfo.name,
                            dialog.getString(R.string.str_share_game_add_friend_text))
                            .observe(
                                    dialog,
                                    (result) -> {
                                        // A null result is ignored and the dialog stays open.
                                        if (result != null) {
                                            if (result.first) {
                                                // Only on success is acceptance reported and the
                                                // dialog closed. On failure it stays open for
                                                // another try.
                                                ToastUtils.showToast(String.format(dialog.getString(R.string.auto_request_friend), dialog.mInviterInfo.name));
                                                InviteTracker.reportInviteAccepted(dialog.mInviterInfo.uid, UserSession.getSelfUid());
                                                dialog.dismiss();
                                            } else {
                                                // Shows the server message, or a generic connection
                                                // error when that message is null or empty.
                                                ToastUtils.showToast(TextUtils.isEmpty(result.second) ? ResourceUtils.getString(R.string.failed_to_connect_to_server) : result.second);
                                            }
                                        }
                                    });
                } else {
                    LoginTipsHelper.checkLoginOrShowTips(dialog.getChildFragmentManager());
                }
                break;
        }
    }
}
