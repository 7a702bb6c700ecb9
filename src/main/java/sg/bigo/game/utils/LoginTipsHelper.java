/*
 * Gates actions behind a logged-in account. checkLoginOrShowTips returns true for a non-visitor
 * session; otherwise it shows a login dialog and returns false, so callers go ahead only on true.
 */
package sg.bigo.game.utils;

import android.support.v4.app.FragmentManager;

import sg.bigo.chickfight.R;
import sg.bigo.common.ResourceUtils;
import sg.bigo.entframework.ui.thirdpart.CommonThirdPartLoginButton;
import sg.bigo.game.account.LoginTipsDialog;

public class LoginTipsHelper {
    public static boolean checkLoginOrShowTips(FragmentManager fm) {
        // Same check, with no login callback attached to the dialog.
        return checkLoginOrShowTips(fm, null);
    }

    public static boolean checkLoginOrShowTips(FragmentManager fm, CommonThirdPartLoginButton.LoginCallback loginCallback) {
        if (!UserSession.isVisitor()) {
            return true;
        } else {
            new LoginTipsDialog().setLoginTipsContent(ResourceUtils.getString(R.string.str_profile_fb_login)).setLoginCallback(loginCallback).show(fm, "dialog_login");
            return false;
        }
    }
}
