/*
 * Holds the process-wide user session: a lazily built UserModel mirrored from UserPrefs and
 * AppPrefs, plus entry points for login, logout and third-party bind. Each server call goes
 * through LoginProcessor or ProtoSourceHelper with a callback object. The login and logout
 * callbacks write the new user state to UserPrefs and then call refreshUserInfo, so
 * getCurrentUser, isLoggedIn and isGuest reflect the result.
 */
package sg.bigo.game.usersystem;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import sg.bigo.common.AppState;
import sg.bigo.common.ProcessUtils;
import sg.bigo.entframework.linkd.LoginResultListener;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.proto.bind.ThirdPartBindRequest;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.usersystem.bind.ThirdPartBindListener;
import sg.bigo.game.usersystem.login.LoginProcessor;
import sg.bigo.game.usersystem.login.LoginRequest;
import sg.bigo.game.usersystem.login.auth.AuthCallback;
import sg.bigo.game.usersystem.login.auth.FacebookAuthProcessor;
import sg.bigo.game.usersystem.model.UserModel;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.thirdpartlib.share.SessionHelper;

public class UserCenter {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile UserCenter instance;
    /**
     * Created on the first getCurrentUser call; its user id, uid and state are overwritten from
     * prefs by each refreshUserInfo.
     */
    private UserModel currentUser;
    private LoginProcessor loginManager = new LoginProcessor();

    public static UserCenter getInstance() {
        if (instance == null) {
            synchronized (UserCenter.class) {
                if (instance == null) {
                    instance = new UserCenter();
                }
            }
        }
        return instance;
    }

    private UserCenter() {
    }

    /**
     * Reports the login attempt before starting Facebook authorization; the outcome arrives only
     * through the callback.
     */
    public void loginWithAuth(FragmentActivity activity, String loginFrom, AuthCallback callback) {
        UserReport.reportLogin("1", 1, loginFrom, null);
        new FacebookAuthProcessor(activity).login(1, callback);
    }

    public void bindThirdPartAccount(int type, String token, boolean useDefaultTimeout, ThirdPartBindListener listener) {
        LevelLogFacade.info("UserCenter", "bindThirdPartAccount() called with: type = [" + type + "], token = [<redacted>], useDefaultTimeout = [" + useDefaultTimeout + "], l = [" + listener + "]processName = [" + ProcessUtils.getProcessName() + "]");
        ThirdPartBindRequest tppsReq = new ThirdPartBindRequest();
        tppsReq.seqId = ProtoSourceHelper.getInstance().getNextSeqId();
        try {
            tppsReq.version = YYServiceHelper.getServiceVersion();
            tppsReq.code = YYServiceHelper.getServiceCode();
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, the error is only printed and the request is still sent
            // without version and code set.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        tppsReq.type = type;
        tppsReq.token = token;
        // The reply or timeout lands in BindThirdPartCallback, which carries the type for the bind
        // report.
        ProtoSourceHelper.getInstance().sendWithCallback(tppsReq, new BindThirdPartCallback(this, listener, type));
    }

    /**
     * Results pass through LoginListener, which on success saves user state 1 (read by isLoggedIn)
     * and moves UserStateManager to its state 2.
     */
    public void login(@NonNull LoginRequest loginRequest, LoginResultListener listener) {
        LevelLogFacade.info("UserCenter", "login() called with: loginRequest = [" + loginRequest + "], listener = [" + listener + "]processName = [" + ProcessUtils.getProcessName() + "]");
        this.loginManager.login(loginRequest, new LoginListener(this, listener));
    }

    public void logout(String token) {
        LevelLogFacade.info("UserCenter", "logoutFromServer() called , processName = [" + ProcessUtils.getProcessName() + "]");
        // The server logout runs asynchronously; the session helper is cleared right away, without
        // waiting for LogoutListener.
        this.loginManager.logoutFromServer(new LogoutListener(this, token));
        SessionHelper.logout(AppState.getAppContext());
    }

    public void clearLoginSession() {
        this.loginManager.logout();
        SessionHelper.logout(AppState.getAppContext());
    }

    @NonNull
    public UserModel getCurrentUser() {
        if (this.currentUser == null) {
            // Assign before refreshUserInfo: it calls getCurrentUser three times, and a still-null
            // field here would recurse without end.
            this.currentUser = new UserModel();
            refreshUserInfo();
        }
        LevelLogFacade.info("UserCenter", "currentUser() called , currentUser = [" + this.currentUser + "]processName = [" + ProcessUtils.getProcessName() + "]");
        return this.currentUser;
    }

    public boolean isLoggedIn() {
        // States other than 0 and 1 make both isLoggedIn and isGuest return false.
        return getCurrentUser().getState() == 1;
    }

    public boolean isGuest() {
        return getCurrentUser().getState() == 0;
    }

    public void refreshUserInfo() {
        // Reads each value through getCurrentUser, so calling this first builds the model; user id
        // and state come from UserPrefs, uid from AppPrefs.
        getCurrentUser().setUserId(UserPrefs.getSharedPreferences().getUserId());
        getCurrentUser().setUid(AppPrefs.getSharedPreferences().getUid());
        getCurrentUser().setState(UserPrefs.getSharedPreferences().getUserState());
    }
}
