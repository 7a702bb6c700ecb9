/*
 * Positive-button handler for the network error dialog shown when ignoring an invite offline. It
 * runs the base handling, then dismisses the invite dialog, reached through the click listener's
 * dialog field.
 */
package sg.bigo.game.friend.dialog;

import android.support.annotation.NonNull;

import sg.bigo.game.ui.common.CommonSystemDialog;

class NetworkErrorDismissListener extends CommonSystemDialog.OnButtonClickListener {
    final FriendInviteClickListener clickListener;

    NetworkErrorDismissListener(FriendInviteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onPositive(@NonNull CommonSystemDialog dialog) {
        super.onPositive(dialog);
        clickListener.dialog.dismiss();
    }
}
