/*
 * Handles the server's answer to binding a Facebook token, which is stage 2. If the server
 * accepts, it starts the server login with the held token; otherwise it reports the response code
 * and logs out of Facebook.
 */
package sg.bigo.game.usersystem.login.auth;

import com.facebook.AccessToken;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.game.proto.bind.BindThirdPartResponse;
import sg.bigo.game.usersystem.bind.ThirdPartBindListener;
import sg.bigo.log.LevelLogFacade;

class BindCallback implements ThirdPartBindListener {

    final FacebookAuthProcessor processor;
    final AuthCallback callback;
    final ValueHolder tokenHolder;

    BindCallback(FacebookAuthProcessor processor, AuthCallback callback, ValueHolder tokenHolder) {
        this.processor = processor;
        this.callback = callback;
        this.tokenHolder = tokenHolder;
    }

    @Override
    public void onBindFailed(int result) {
        LevelLogFacade.info("FacebookAuthProcessor", "onBindFailed() called with: result = [" + result + "]");
        // A transport-level failure reports stage 2 with null params and, unlike a rejected
        // response, does not log out of Facebook.
        processor.notifyStageError(callback, 2);
    }

    @Override
    public void onBindResult(BindThirdPartResponse result) {
        LevelLogFacade.info("FacebookAuthProcessor", "onBindSucceed() called with: response = [" + result + "]");
        // Codes 200 and 409 both continue to login, but only 200 marks it a first login, so 409
        // logs in with firstLogin false.
        if(result.resCode == 409 || result.resCode == 200) {
            AccessToken token = (AccessToken) tokenHolder.getValue();
            processor.loginWithToken(token, result.resCode == 200, callback);
            // Stage 2 success is reported once the login request is handed off, whatever stage 3
            // later reports.
            processor.notifyStageSucceed(callback, 2);
        } else {
            // Any other code, e.g. 500, is passed to the callback under "resCode".
            Map<String, Object> params = new HashMap<>();
            params.put("resCode", result.resCode);
            processor.notifyStageFailed(callback, 2, params);
            processor.cancel();
        }
    }
}
