/*
 * Positive-button handler of the profile logout confirmation. It calls UserCenter logout with "1",
 * unlike the settings screen's "2", and then dismisses the dialog.
 */
package sg.bigo.game.activity;

import sg.bigo.game.dialog.CommonContentDialog;
import sg.bigo.game.ui.common.BaseDialog;
import sg.bigo.game.usersystem.UserCenter;

class ProfileLogoutConfirmListener extends CommonContentDialog.ContentClickListener {
    final ProfileActivity activity;

    ProfileLogoutConfirmListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick(BaseDialog dialog) {
        UserCenter.getInstance().logout("1");
        dialog.dismiss();
    }
}
