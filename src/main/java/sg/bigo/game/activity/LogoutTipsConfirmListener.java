/*
 * Confirm handler of the logout tips dialog: it logs the user out through UserCenter with the
 * argument "2", then dismisses the dialog.
 */
package sg.bigo.game.activity;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.usersystem.UserCenter;

class LogoutTipsConfirmListener extends CommonContentDialog.ContentClickListener {
    final SettingClickListener parent;

    LogoutTipsConfirmListener(SettingClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onPositiveClick(BaseDialog dialogCompat) {
        UserCenter.getInstance().logout("2");
        dialogCompat.dismiss();
    }
}
