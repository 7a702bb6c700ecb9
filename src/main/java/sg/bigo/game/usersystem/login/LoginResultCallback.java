/*
 * Binder-side adapter that forwards a login success or failure to the wrapped listener through
 * MainThreadPoster.
 */
package sg.bigo.game.usersystem.login;

import android.os.RemoteException;

import sg.bigo.entframework.linkd.LoginResultListener;
import sg.bigo.game.utils.MainThreadPoster;

public class LoginResultCallback extends LoginResultListener.Stub {

    private LoginResultListener callback;

    public LoginResultCallback(LoginResultListener result) {
        callback = result;
    }

    @Override
    public void onSuccess() throws RemoteException {
        MainThreadPoster.postTask(callback);
        // The reference is cleared after the first result, so the wrapped listener is not
        // retained; a second result would hand the poster null.
        callback = null;
    }

    @Override
    public void onFailure(int reason, String errMsg) throws RemoteException {
        MainThreadPoster.postResult(callback, reason, errMsg);
        callback = null;
    }
}
