/*
 * Auth callback for the settings screen. It forwards each stage's success, or its failure with the
 * accompanying data map, to the settings activity's matching processing method.
 */
package sg.bigo.game.activity;

import java.util.Map;

import sg.bigo.game.usersystem.login.auth.AuthCallback;

class SettingAuthCallback implements AuthCallback {
    final SettingActivity activity;

    SettingAuthCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStageSucceed(int stage) {
        activity.processAuthStageSucceed(stage);
    }

    @Override
    public void onStageFailed(int stage, Map<String, Object> data) {
        activity.processAuthStageError(stage, data);
    }
}
