/*
 * Handles the invite dialog's accept and ignore buttons, checking connectivity first. Offline,
 * either button shows a NetworkErrorDialog on the dialog's fragment manager instead of acting.
 * Online, accept sends action 1 and ignore sends action 2 for the stored peer uid through
 * addBuddyOpDispose. Only the ignore path attaches NetworkErrorDismissListener, whose positive
 * button also dismisses the invite dialog.
 */
package sg.bigo.game.friend.dialog;

import android.view.View;

import sg.bigo.chickfight.R;
import sg.bigo.common.NetworkUtils;
import sg.bigo.game.ui.common.ButtonTouchListener;
import sg.bigo.game.ui.common.NetworkErrorDialog;

class FriendInviteClickListener extends ButtonTouchListener {
    final FriendInviteDialog dialog;

    FriendInviteClickListener(FriendInviteDialog dialog, boolean playSound) {
        super(playSound);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_accept) {
            if (!NetworkUtils.isNetworkConnected()) {
                new NetworkErrorDialog().show(dialog.getFragmentManager(), "network_error");
                return;
            }
            dialog.addBuddyOpDispose(dialog.mPeerUid, (byte) 1);
            return;
        }

        if (v.getId() == R.id.tv_ignore) {
            if (!NetworkUtils.isNetworkConnected()) {
                new NetworkErrorDialog().setOnButtonClickListener(new NetworkErrorDismissListener(this)).show(dialog.getFragmentManager(), "network_error");
                return;
            }
            dialog.addBuddyOpDispose(dialog.mPeerUid, (byte) 2);
            return;
        }
    }
}
