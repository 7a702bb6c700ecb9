/*
 * Binder-side adapter that turns onResult into a success status with code 0, and onResultCode into
 * a failure carrying that code, both posted through MainThreadPoster.
 */
package sg.bigo.game.usersystem.login;

import android.os.RemoteException;

import sg.bigo.entframework.client.ResultListener2;
import sg.bigo.game.utils.MainThreadPoster;

public class LoginResultCallbackStub extends ResultListener2.Stub {

    private ResultListener2 callback;

    public LoginResultCallbackStub(ResultListener2 callback) {
        this.callback = callback;
    }

    @Override
    public void onResult() throws RemoteException {
        MainThreadPoster.postStatus(callback, true, 0);
        // The reference is cleared after the first call, so later calls pass null to the poster.
        callback = null;
    }

    @Override
    public void onResultCode(int errCode) throws RemoteException {
        MainThreadPoster.postStatus(callback, false, errCode);
        callback = null;
    }
}
