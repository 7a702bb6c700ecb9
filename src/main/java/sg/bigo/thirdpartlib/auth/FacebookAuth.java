/*
 * Starts a Facebook read-permission login for an activity and routes the outcome through
 * LoginListener to a ResultCallback; inProgress is shared with LoginListener so that only one
 * success is passed on.
 */
package sg.bigo.thirdpartlib.auth;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import sg.bigo.thirdpartlib.config.ManagerHolder;
import sg.bigo.thirdpartlib.config.Permissions;
import sg.bigo.thirdpartlib.config.ResultCallback;
import sg.bigo.thirdpartlib.share.SessionHelper;
import sg.bigo.thirdpartlib.share.ShareIntents;

public class FacebookAuth {
    boolean inProgress;
    ResultCallback<LoginResult, FacebookException> callback;
    private Activity activity;

    public FacebookAuth(Activity activity, ResultCallback<LoginResult, FacebookException> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void login(int platform) {
        // If some app whose package name contains com.facebook.katana can take a send intent, the
        // current SDK session is logged out first.
        Intent shareIntent = ShareIntents.createShareIntent(activity, null, "com.facebook.katana");
        if (shareIntent != null) {
            SessionHelper.logout();
        }
        // A listener is registered on every call, before the platform check; only platform 2 goes
        // on to the login screen.
        LoginManager.getInstance().registerCallback(ManagerHolder.getManager(), new LoginListener(this));
        if (platform == 2) {
            LoginManager.getInstance().logInWithReadPermissions(activity, Permissions.READ_PERMISSIONS);
        } else {
            throw new IllegalArgumentException("auth type error");
        }
    }

    /**
     * Only unregisters the login callback from the shared manager; the SDK session stays.
     */
    public void logout() {
        LoginManager.getInstance().unregisterCallback(ManagerHolder.getManager());
    }
}
