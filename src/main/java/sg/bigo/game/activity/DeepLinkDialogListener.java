/*
 * Button callback for a text-input dialog. The positive button sends the trimmed input to the
 * settings activity as a deep-link push broadcast. Both buttons dismiss the dialog and hide the
 * keyboard for its input field.
 */
package sg.bigo.game.activity;

import sg.bigo.game.ui.views.dialog.MDDialog;
import sg.bigo.game.utils.keyboard.KeyboardUtil;

class DeepLinkDialogListener implements MDDialog.ButtonCallback {
    final SettingActivity activity;

    DeepLinkDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MDDialog dialog) {
        // Trimming strips surrounding whitespace, so an entry of "  abc " is sent as "abc".
        activity.sendDeepLinkPushBroadcast(dialog.getInputEditText().getText().toString().trim());
        dialog.dismissAllowingStateLoss();
        KeyboardUtil.hideKeyboard(dialog.getInputEditText());
    }

    @Override
    public void onNegative(MDDialog dialog) {
        dialog.dismissAllowingStateLoss();
        KeyboardUtil.hideKeyboard(dialog.getInputEditText());
    }
}
