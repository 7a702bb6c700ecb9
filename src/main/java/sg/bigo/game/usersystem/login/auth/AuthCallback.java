/*
 * Receives each numbered auth stage's outcome; failures may carry parameters or null.
 */
package sg.bigo.game.usersystem.login.auth;

import java.util.Map;

public interface AuthCallback {
    void onStageSucceed(int thirdPartyVerification);

    void onStageFailed(int stageId, Map<String, Object> params);
}
