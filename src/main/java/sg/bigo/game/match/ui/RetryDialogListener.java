/*
 * Maps a retry dialog's buttons onto the failed dialog's callback: positive calls onOk and
 * negative calls onLeave. Nothing happens when no callback is set. Neither button dismisses the
 * dialog here.
 */
package sg.bigo.game.match.ui;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.ui.common.BaseDialog;

class RetryDialogListener extends CommonContentDialog.ButtonClickListener {
    final GameMatchFailedDialog dialog;

    RetryDialogListener(GameMatchFailedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositiveClick(BaseDialog dlg) {
        if (dialog.mCallback != null) {
            dialog.mCallback.onOk();
        }
    }

    @Override
    public void onNegativeClick(BaseDialog dlg) {
        if (dialog.mCallback  != null) {
            dialog.mCallback.onLeave();
        }
    }
}
