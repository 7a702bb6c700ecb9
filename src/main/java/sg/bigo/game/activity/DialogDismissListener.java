/*
 * Dialog button callback that dismisses the dialog on the positive button and does nothing on the
 * negative button.
 */
package sg.bigo.game.activity;

import sg.bigo.game.ui.views.dialog.MDDialog;

class DialogDismissListener implements MDDialog.ButtonCallback {
    final AppBaseActivity activity;

    DialogDismissListener(AppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MDDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNegative(MDDialog dialog) {

    }
}
