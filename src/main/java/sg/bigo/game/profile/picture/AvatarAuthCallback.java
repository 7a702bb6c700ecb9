/*
 * Forwards login auth outcomes to the avatar dialog, passing the stage and the unchanged error
 * params map; the dialog acts only on stage 2 errors that carry resCode.
 */
package sg.bigo.game.profile.picture;

import java.util.Map;

class AvatarAuthCallback implements sg.bigo.game.usersystem.login.auth.AuthCallback {
    final ProfileAvatarDialog dialog;

    AvatarAuthCallback(ProfileAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAuthSucceed(int stage) {
        dialog.processAuthStageSucceed(stage);

    }

    @Override
    public void onAuthError(int stage, Map<String, Object> params) {
        dialog.processAuthStageError(stage, params);
    }
}
