package sg.bigo.game.usersystem.login.auth;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.Map;

import sg.bigo.game.usersystem.bind.ThirdPartBindListener;

/**
 * Base for third-party login. cancel, isDifferentUser and cacheUserId default to doing nothing or
 * returning false until a subclass overrides them.
 */
public abstract class AuthProcessor<T> {

    protected FragmentActivity activity;

    public AuthProcessor(FragmentActivity activity) {
        this.activity = activity;
    }

    protected abstract void bindFacebookToken(ValueHolder<T> tokenHolder, ThirdPartBindListener listener);

    /**
     * cancel operation, ex
     * <li> - cancel login, we need to logout fb </li>
     */
    public void cancel() {
    }


    /**
     * @param userId latest third part user
     * @return true, if the third part user is different
     */
    protected boolean isDifferentUser(@NonNull String userId) {
        // By default no user counts as different.
        return false;
    }

    protected void cacheUserId() {
    }

    /**
     * All notify helpers skip a null callback.
     */
    void notifyStageSucceed(AuthCallback callback, int stage) {
        Log.i("AuthProcessor", "notifyStageSucceed() called with: stage = [" + stage + "]");
        if (callback != null) {
            callback.onStageSucceed(stage);
        }
    }

    /**
     * Unlike notifyStageFailed, this reports null params and does not log.
     */
    void notifyStageError(AuthCallback callback, int stage) {
        if (callback != null) {
            callback.onStageFailed(stage, null);
        }
    }

    void notifyStageFailed(AuthCallback callback, int stage, Map<String, Object> params) {
        Log.i("AuthProcessor", "notifyStageFailed() called with: stage = [" + stage + "] , params = [" + params + "]");
        if (callback != null) {
            callback.onStageFailed(stage, params);
        }
    }
}
