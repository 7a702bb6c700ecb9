/*
 * Logs the user out of the Facebook LoginManager; the Context overload ignores its argument and
 * delegates.
 */
package sg.bigo.thirdpartlib.share;

import android.content.Context;

import com.facebook.login.LoginManager;

public class SessionHelper {
    public static void logout(Context context) {

        logout();
    }

    public static void logout() {
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }
    }
}
