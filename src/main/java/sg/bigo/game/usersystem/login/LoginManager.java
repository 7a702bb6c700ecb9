/*
 * Service-side login manager: binder calls for login, logout and push-driven logout are posted to
 * a shared Handler and run there. A login checks the network and the link state, arms a timeout,
 * asks the SvcClient to log in with an open id and token, then connects the LinkdClient and
 * reports to the caller's LoginResultListener. As the link's status callback, it reacts to server
 * status codes by broadcasting, clearing session state or logging out locally. Local logout tears
 * down the engine, the link, the user config and the session state, then broadcasts and tells the
 * LogoutListener.
 */
package sg.bigo.game.usersystem.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entframework.client.ILoginManager;
import sg.bigo.entframework.client.ResultListener2;
import sg.bigo.entframework.linkd.LoginResultListener;
import sg.bigo.framework.report.CrashReporter;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.config.SessionConfig;
import sg.bigo.game.utils.DeviceInfo;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.session.SessionState;
import sg.bigo.sdk.network.report.LoginStatManager;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.BundleCallback;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.session.SvcClient;
import sg.bigo.svcapi.util.AdIdStore;
import sg.bigo.svcapi.util.ThreadUtils;

public class LoginManager extends ILoginManager.Stub implements LinkdClient.StatusCallback {

    private static final String TAG = "LoginManager";

    private Context context;
    private SvcClient protoEngine;
    private LinkdClient linkdConnector;
    private SessionConfig userConfig;
    /**
     * Posted login steps, timeouts and logouts all go through this handler, so they run in posting
     * order.
     */
    private Handler handler = ThreadUtils.getHandler();
    /**
     * Most recently armed timeout; doLogin copies it into a local so a later login replacing this
     * field cannot stop the earlier result callback from removing its own task.
     */
    private Runnable timeoutTask;
    private LogoutListener logoutListener;

    public LoginManager(Context context, SvcClient engine, LinkdClient connector,
                        SessionConfig userConfig, AppInfo appInfo) {
        this.context = context;
        this.protoEngine = engine;
        this.linkdConnector = connector;
        this.userConfig = userConfig;
        // Registers this object for the link's status codes, which arrive in onStatus.
        linkdConnector.setCallback(this);
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void postLoginTimeout(LoginResultListener callback) {
        timeoutTask = new LoginTimeoutTask(callback);
        // Example: a base timeout of 10000 ms and a step of 5000 ms give 35000 ms before the
        // caller is told of failure code 13.
        long timeout = TimeoutConfig.getBaseTimeout() * 2 + TimeoutConfig.getStepTimeout() * 3;
        handler.postDelayed(timeoutTask, timeout);
    }

    public void cancelLoginTimeout() {
        if (handler != null) {
            // Removes only the task currently stored in timeoutTask.
            handler.removeCallbacks(timeoutTask);
        }
    }

    private void notifyResult(LoginResultListener l, boolean result, int reasonCode,
                              String errMsg) {
        // The NullPointerException catch covers a null listener, for instance from the timeout or
        // result paths, which, unlike the precheck paths, do not test for null; it is reported
        // instead of escaping the handler.
        try {
            if (result) {
                l.onSuccess();
            } else {
                l.onFailure(reasonCode, errMsg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
            CrashReporter.reportException(context, "YYClient_NullPointerException", e, null, -1L);
        }
    }


    /**
     * Fires only if neither the login result nor cancelLoginTimeout removed it first.
     */
    class LoginTimeoutTask implements Runnable {

        private LoginResultListener callback;

        public LoginTimeoutTask(LoginResultListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            notifyResult(callback, false, 13, null);
        }
    }

    @Override
    public void onStatus(int e) {
        // Status 35 only sends an explicit broadcast to one package and skips the KICKOFF post;
        // every other status posts KICKOFF with the code under reason, after the extra handling
        // for 28 and 18.
        if (e == 35) {
            Intent intent = new Intent("sg.bigo.chickfight.action.WEB_LOGIN");
            intent.setPackage("sg.bigo.chickfight");
            context.sendBroadcast(intent);
        } else {
            // 28 clears session state without closing the engine or the link, while 18 performs a
            // full local logout flagged as a kick.
            if (e == 28) {
                LevelLogFacade.warn(TAG, "You need to relogin");
                reloginOnServerRequest();
            } else if (e == 18) {
                LevelLogFacade.warn(TAG, "You are Global kicked off");
                doLogoutLocal(true);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("reason", e);
            BusProvider.getBroadcastBus().post("sg.bigo.chickfight.action.KICKOFF", bundle);
        }
    }

    /**
     * Lighter than doLogoutLocal: the engine, the link and the user config are left alone, and
     * LOGOUT_SUCCESS goes out with no bundle, so no is_kick_logout flag is sent.
     */
    private void reloginOnServerRequest() {
        SessionState.getInstance().clear();
        DeviceInfo.resetCache();
        BusProvider.getBroadcastBus().post("sg.bigo.chickfight.action.LOGOUT_SUCCESS", null);
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }

    @Override
    public void login(String userName, String passwdMd5, LoginResultListener l) {
        LevelLogFacade.info(TAG,
                "loginByOtherAccount() called with: userName = [" + userName + "], l = [" + l + "]");
        // The password hash travels on as the OAuth open token.
        handler.post(() -> loginWithAccount(l, userName, passwdMd5));
    }

    @Override
    public void logout() {
        LevelLogFacade.debug(TAG, "post logoutLocal");
        // Posted, so the logout runs after any login steps already queued.
        handler.post(() -> doLogoutLocal(false));
    }

    @Override
    public void setResultListener(ResultListener2 listener) {
        LevelLogFacade.debug(TAG, "logoutFromServer");
        // Registers a push listener on the link rather than acting now; each push logs out locally
        // and then calls the listener, whose RemoteException is only printed.
        handler.post(() -> linkdConnector.setPushListener((BundleCallback) bundle -> {
            LevelLogFacade.debug(TAG, "engine.logoutLocal onResult: " + bundle);
            doLogoutLocal(false);
            if (listener != null) {
                try {
                    listener.onResult();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void loginWithAccount(LoginResultListener l, String userName, String passwdMd5) {
        int loginType = -1;
        // The user name's prefix picks the login source type; for example gg_123 gives 145, while
        // an empty name or an unknown prefix keeps -1.
        if (!TextUtils.isEmpty(userName)) {
            if (userName.startsWith("fb_")) {
                loginType = 144;
            } else if (userName.startsWith("tw_")) {
                loginType = 146;
            } else if (userName.startsWith("line_")) {
                // line accounts keep the default type
                loginType = -1;
            } else if (userName.startsWith("gg_")) {
                loginType = 145;
            } else if (userName.startsWith("vk_")) {
                loginType = 147;
            } else if (userName.startsWith("ig_")) {
                loginType = 148;
            } else if (userName.startsWith("wx_")) {
                loginType = 149;
            } else if (userName.startsWith("qq_")) {
                loginType = 150;
            } else if (userName.startsWith("sina_")) {
                loginType = 151;
            }
        }
        // Always OAUTH with no password bytes and no phone, so doLogin takes its OAuth branch.
        doLogin(LoginLbsAuthType.OAUTH, l, null, 0, false, userName, passwdMd5, false, loginType);
    }

    private boolean checkNetwork(LoginResultListener l) {
        // With no network the listener gets failure 2; a null listener is skipped.
        boolean connected = AdIdStore.isNetworkAvailable(context);
        if (!connected) {
            LevelLogFacade.warn(TAG, "[client]login fail due to no network.");
            if (l != null) {
                notifyResult(l, false, 2, null);
            }
        }
        return connected;
    }

    private boolean checkLinkdConnecting(LoginResultListener l) {
        // A login while the link is already connecting is refused with code 5 instead of being
        // queued.
        boolean connecting = linkdConnector.isConnecting();
        if (connecting) {
            LevelLogFacade.warn(TAG, "[client]linkd is connecting, wait for the response.");
            if (l != null) {
                notifyResult(l, false, 5, null);
            }
        }

        return connecting;
    }

    private void doLogin(LoginLbsAuthType authtype, final LoginResultListener l, byte[] password,
                         long phone, boolean registerAgain, String openId, String openToken,
                         boolean openTokenKey, int loginFromType) {
        LevelLogFacade.info(TAG,
                "YYClient doLogin,pin:" + password + ",phone:" + phone + ",registerAgain" +
                        registerAgain);
        // Both early returns come before the stats session and the timeout exist, so nothing needs
        // undoing.
        if (!checkNetwork(l)) {
            return;
        }

        if (checkLinkdConnecting(l)) {
            return;
        }

        final String sessionId = LoginStatManager.getInstance().startSession((byte) 2);
        // Cancelling before arming keeps only one login timeout pending at a time.
        cancelLoginTimeout();
        postLoginTimeout(l);
        final Runnable loginTimeout = timeoutTask;
        if (authtype == LoginLbsAuthType.OAUTH) {
            LevelLogFacade.debug(TAG,
                    "YYClient doLogin with OAUTH, userName:" + openId + " ;extraUri:" + loginFromType);
            if (openToken == null) {
                // A null token is sent as an empty string.
                openToken = "";
            }
            protoEngine.login(sessionId, openId, openToken, (short) 0, loginFromType, bundle -> {
                // Any result, success or not, disarms this attempt's timeout.
                handler.removeCallbacks(loginTimeout);
                int code = bundle.getInt("result_code");
                LevelLogFacade.info(TAG,
                        "onResult() called with: bundle = [" + bundle + "] , resultCode = [" +
                                code + "]");
                if (code == 0) {
                    boolean changed = bundle.getBoolean("account_changed", false);
                    // When the account changed, the existing link is disconnected before connect
                    // is called.
                    if (changed) {
                        linkdConnector.disconnect();
                    }
                    linkdConnector.connect(sessionId, bundle1 -> {
                        LevelLogFacade.verbose(TAG,
                                "loginbyOtherAccount connect linkd success , accountChanged " +
                                        "--> " + changed);
                        // Stats close with the link connect result, defaulting to 12 if the bundle
                        // has none; the caller is told of success below without waiting for this.
                        int resultCode = bundle1.getInt("result_code", 12);
                        LoginStatManager.getInstance().finishSession(sessionId, resultCode);
                    });
                    notifyResult(l, true, 0, null);
                } else {
                    // Failure passes the server code and result_data straight to the listener and
                    // closes the stats session with that code.
                    String result_data = bundle.getString("result_data");
                    LevelLogFacade.verbose(TAG,
                            "loginbyOtherAccount onOpFailed:" + code + ", data=" + result_data);
                    LoginStatManager.getInstance().finishSession(sessionId, code);
                    notifyResult(l, false, code, result_data);
                }
            });
        } else {
            LevelLogFacade.info(TAG,
                    "YYClient doLogin error: invalid argument!phone:" + phone + ",auth:" +
                            authtype);
            // Non-OAuth types close stats with 103 and report failure 9; in the code shown,
            // loginWithAccount only passes OAUTH.
            LoginStatManager.getInstance().finishSession(sessionId, 103);
            notifyResult(l, false, 9, null);
        }
    }

    private void doLogoutLocal(boolean notifyUIWithKickOffAction) {
        LevelLogFacade.error("mark", "doLogoutLocal");
        // Teardown order is engine, link, stored user data, config, session state, then device
        // cache, and the broadcast, the listener and the empty session id come only after all
        // state is cleared.
        protoEngine.close();
        linkdConnector.disconnect();
        userConfig.getSdkUserData().clearForLogout();
        userConfig.reset();
        SessionState.getInstance().clear();
        DeviceInfo.resetCache();

        Bundle bundle = new Bundle();
        // is_kick_logout is true only for status 18 from onStatus; logout and push-driven logout
        // pass false.
        bundle.putBoolean("is_kick_logout", notifyUIWithKickOffAction);
        BusProvider.getBroadcastBus().post("sg.bigo.chickfight.action.LOGOUT_SUCCESS", bundle);
        if (logoutListener != null) {
            logoutListener.onLogout();
        }

        YYGlobals.sendSessionId("");
    }

    public interface LogoutListener {
        void onLogout();
    }
}
