/*
 * Client-side entry point that turns a LoginRequest into calls on the ILoginManager binder, which
 * LoginManager implements. Each of its remote calls waits on SafeRunner.runWhenProtoReady, and the
 * login and push-logout paths wrap the caller's listener in a stub that forwards results through
 * MainThreadPoster. The service is fetched lazily from YYGlobals and kept once it is non-null.
 */
package sg.bigo.game.usersystem.login;

import android.os.RemoteException;

import com.facebook.AccessToken;

import sg.bigo.entframework.client.ILoginManager;
import sg.bigo.entframework.client.ResultListener2;
import sg.bigo.entframework.linkd.LoginResultListener;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.utils.MainThreadPoster;
import sg.bigo.game.utils.SafeRunner;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.util.AdIdStore;

/**
 * 登录处理类
 */
public class LoginProcessor {

    private static final String TAG = "LoginProcessor";

    private ILoginManager service;

    public ILoginManager getService() {
        // A null result is not cached, so the next call asks YYGlobals again.
        if (service == null) {
            service = YYGlobals.getConfigService();
        }

        return service;
    }

    public void login(LoginRequest loginRequest, LoginResultListener loginResultListener) {
        // A null request, or a loginType other than 0 or 1, returns without calling the listener.
        if (isValidRequest(loginRequest)) {
            switch (loginRequest.loginType) {
                case 0:
                    loginWithThirdPartyData(
                            (ThirdPartyLoginData) loginRequest.requestData,
                            loginResultListener);
                    break;
                case 1:
                    loginWithFacebook((AccessToken) loginRequest.requestData,
                            loginResultListener);
                    break;
                default:
                    break;
            }
        }
    }

    private void loginWithFacebook(AccessToken token, LoginResultListener callback) {
        final String tk = token.getToken();
        // The open id is fb_ plus a hash of the token, and the token itself is sent as the
        // password; LoginManager.loginWithAccount maps the fb_ prefix to type 144.
        String openid = "fb_" + AdIdStore.hash(tk);
        try {
            loginWithOpenId(1, openid, tk, callback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // Reports failure 9 through MainThreadPoster when the service is unbound.
            MainThreadPoster.postResult(callback, 9, null);
        }
    }

    private void loginWithThirdPartyData(ThirdPartyLoginData requestData,
                                         LoginResultListener callback) {

    }

    private void loginWithOpenId(int openIdForm, String openid, String token,
                                 LoginResultListener callback)
            throws YYServiceUnboundException {
        // openIdForm is used only in this log line.
        LevelLogFacade.debug(TAG,
                "login with third party, type:" + openIdForm + ", openid:" + openid
                        + ", uid:" + YYServiceHelper.getServiceCode());

        SafeRunner.runWhenProtoReady(() -> {
            try {
                // A RemoteException is only printed, and the callback is not notified here.
                getService().login(openid, token, new LoginResultCallback(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }

    public void logoutFromServer(ResultListener2 listener) {
        SafeRunner.runWhenProtoReady(() -> {
            try {
                // Registers a listener that LoginManager.setResultListener invokes on a server
                // push after its local logout; no logout request is sent here.
                getService().setResultListener(
                        new LoginResultCallbackStub(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }

    public void logout() {
        SafeRunner.runWhenProtoReady(() -> {
            try {
                // Reaches LoginManager.logout, which posts a local logout with the kick flag off.
                getService().logout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }

    private boolean isValidRequest(LoginRequest request) {
        if (request == null) {
            LevelLogFacade.debug(TAG, "loginRequest can not be null...");
            return false;
        }
        return true;
    }
}
