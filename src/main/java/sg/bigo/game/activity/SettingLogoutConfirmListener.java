/*
 * Positive-button handler of the settings logout confirmation. It calls UserCenter logout with "2"
 * and dismisses the dialog; the parent click listener is only stored.
 */
package sg.bigo.game.activity;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.usersystem.UserCenter;

class SettingLogoutConfirmListener extends CommonContentDialog.ContentClickListener {
    final SettingClickListener parent;

    SettingLogoutConfirmListener(SettingClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPositiveClick(BaseDialog dialog) {
        UserCenter.getInstance().logout("2");
        dialog.dismiss();
    }
}
