/*
 * Receives the server login result for a Facebook token and finishes stage 3 of the flow run by
 * FacebookAuthProcessor. The constructor captures the token, the first-login flag and the stored
 * gender code, so a successful login can go on to fetch the profile.
 */
package sg.bigo.game.usersystem.login.auth;

import android.os.IBinder;
import android.os.RemoteException;

import com.facebook.AccessToken;

import sg.bigo.entframework.linkd.LoginResultListener;
import sg.bigo.log.LevelLogFacade;

class AuthResultStub implements LoginResultListener {

    final FacebookAuthProcessor processor;
    final boolean firstLogin;
    final AccessToken token;
    final int genderCode;
    final AuthCallback callback;

    AuthResultStub(FacebookAuthProcessor processor, AccessToken token, boolean firstLogin, int genderCode, AuthCallback callback) {
        this.processor = processor;
        this.token = token;
        this.firstLogin = firstLogin;
        this.genderCode = genderCode;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogFacade.info("FacebookAuthProcessor", "loginSucceed() called");
        processor.fetchProfile(token, firstLogin, genderCode);
        processor.hideLoading();
        processor.notifyStageSucceed(callback, 3);
    }

    @Override
    public void onFailure(int i, String s) throws RemoteException {
        LevelLogFacade.info("FacebookAuthProcessor", "loginFailed() called with: reason = [" + i + "], data = [" + s + "]");
        processor.notifyStageError(callback, 3);
    }
}
