/*
 * Turns SDK login outcomes into ResultCallback calls for its FacebookAuth: only one success is
 * delivered, a cancel becomes error code 5, and failures become code 6.
 */
package sg.bigo.thirdpartlib.auth;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

class LoginListener implements FacebookCallback<LoginResult> {
    final FacebookAuth owner;

    LoginListener(FacebookAuth owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // Only the first successful result is delivered.
        if (!owner.inProgress) {
            // The flag is set before delivery, so every later success for the same FacebookAuth is
            // dropped without being logged.
            owner.inProgress = true;
            Log.v("FaceBookAuth", "Facebook login succeed ... result is " + result);
            if (owner.callback != null) {
                owner.callback.onSuccess(result);
            }
        }
    }

    @Override
    public void onCancel() {
        Log.v("FaceBookAuth", "");
        if (owner.callback != null) {
            // ResultCallback has no cancel method, so a cancel arrives as code 5 with a new
            // FacebookException that has no message.
            owner.callback.onError(5, new FacebookException());
        }
    }

    @Override
    public void onError(FacebookException error) {
        Log.e("FaceBookAuth", "Facebook Auth error" + (error != null ? error.getMessage() : ""));
        if (owner.callback != null) {
            owner.callback.onError(6, error);
        }

        // After an authorization failure, a still-present access token is logged out so the next
        // login starts without it.
        if (error instanceof FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
        }
    }
}
