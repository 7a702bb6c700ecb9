/*
 * Server operations on push tokens; each reports its outcome asynchronously through the supplied
 * callback.
 */
package sg.bigo.sdk.push.token;

import android.support.annotation.NonNull;

import sg.bigo.sdk.push.PushCallback;

public interface TokenService {
    void updateToken(int uid, @NonNull String token, int type, PushCallback<Integer> callback);

    void removeToken(int uid, PushCallback<Integer> callback);
}
