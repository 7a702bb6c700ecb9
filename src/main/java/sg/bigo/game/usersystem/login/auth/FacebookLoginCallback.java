/*
 * Receives the Facebook sign-in result, which is stage 1, and for login type 1 goes on to bind the
 * token and log in.
 */
package sg.bigo.game.usersystem.login.auth;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.thirdpartlib.config.ResultCallback;

class FacebookLoginCallback implements ResultCallback<LoginResult, FacebookException> {

    final FacebookAuthProcessor processor;
    final int loginType;
    final AuthCallback callback;

    FacebookLoginCallback(FacebookAuthProcessor processor, int loginType, AuthCallback callback) {
        this.processor = processor;
        this.loginType = loginType;
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // If the processor has no activity, the result is dropped and no stage is reported.
        if (processor.activity == null) {
            return;
        }

        if (loginResult == null) {
            // A null result is only logged, and the callback hears nothing for stage 1.
            LevelLogFacade.error("FacebookAuthProcessor", "facebook loginResult is null..");
        } else {
            AccessToken accessToken = loginResult.getAccessToken();
            processor.cacheUserId();
            LevelLogFacade.info("FacebookAuthProcessor", "facebook auth onSuccess token" + accessToken);

            // Other login types stop after caching the user id and reporting stage 1.
            if (loginType == 1) {
                processor.verifyAndLogin(new ValueHolder<>(accessToken), callback);
            }

            processor.notifyStageSucceed(callback, 1);
        }
    }

    @Override
    public void onError(int i, FacebookException e) {
        // An error first logs out of Facebook, then reports stage 1 with null params.
        processor.onAuthError(i, e);
        processor.notifyStageError(callback, 1);
    }
}
