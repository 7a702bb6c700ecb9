package sg.bigo.game.activity;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.usersystem.UserInfoHolder;

class LogoutTipsConfirmListener extends CommonContentDialog.ButtonClickListener {
    final SettingClickListener parent;

    LogoutTipsConfirmListener(SettingClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onPositiveClick(BaseDialog dialogCompat) {
        // Logout reason "2" marks the settings page; the profile page uses "1". The dialog is
        // dismissed afterwards.
        UserInfoHolder.getInstance().logout("2");
        dialogCompat.dismiss();
    }
}
