/*
 * Finishes the activity that hosts the failed-match dialog when the positive button is pressed.
 */
package sg.bigo.game.match.ui;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.ui.common.BaseDialog;

class ExitDialogListener extends CommonContentDialog.ButtonClickListener {
    final GameMatchFailedDialog dialog;

    ExitDialogListener(GameMatchFailedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositiveClick(BaseDialog dlg) {
        // getActivity is null once the dialog is detached, and then nothing happens.
        if (dialog.getActivity() != null) {
            dialog.getActivity().finish();
        }
    }
}
