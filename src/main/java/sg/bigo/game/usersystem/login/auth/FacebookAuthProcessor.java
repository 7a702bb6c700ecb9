/*
 * Runs the Facebook login flow in stages: Facebook sign-in, binding the token on the server, then
 * server login followed by a profile fetch. login can reuse a still-valid cached token for the
 * same user and jump straight to server login. Otherwise it starts Facebook sign-in, whose
 * callback drives binding and then login. The helper callback classes call back into the
 * package-private methods here, and the loading dialog is hidden once server login succeeds.
 */
package sg.bigo.game.usersystem.login.auth;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

import sg.bigo.common.ScreenUtils;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.ui.common.LoadingDialog;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.usersystem.bind.ThirdPartBindListener;
import sg.bigo.game.usersystem.login.LoginRequest;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.thirdpartlib.auth.AvatarLoader;
import sg.bigo.thirdpartlib.auth.FacebookAuth;

public class FacebookAuthProcessor extends AuthProcessor<AccessToken> {
    private LoadingDialog mLoadingDialog;
    private FacebookAuth mLoginHelper;
    /**
     * Optional extra listener; when it is set, FbProfileCallback forwards each avatar result to
     * it.
     */
    AvatarLoader.AvatarCallback profileCallback;

    public FacebookAuthProcessor(FragmentActivity activity) {
        super(activity);
    }

    public void login(final int loginType, final AuthCallback callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // The shortcut needs an unexpired token whose user id matches the one stored by
        // cacheUserId. If no id is stored, the ids never match and the full sign-in runs.
        if (token != null && !token.isExpired() && !isDifferentUser(token.getUserId())) {
            showLoading();
            // This path skips stages 1 and 2 and always logs in with firstLogin false.
            loginWithToken(token, false, callback);
        } else {
            mLoginHelper = new FacebookAuth(activity, new FacebookLoginCallback(this, loginType, callback));
            mLoginHelper.login(2);
        }
    }

    @Override
    protected void cacheUserId() {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null && !TextUtils.isEmpty(token.getUserId())) {
            // The user id is saved off the calling thread through the task executor.
            TaskExecutor.getInstance().execute(TaskType.IO, () -> UserPrefs.getSharedPreferences().setThirdPartyUserId(token.getUserId()));
        }
    }

    void verifyAndLogin(ValueHolder<AccessToken> tokenHolder, AuthCallback callback) {
        showLoading();
        bindFacebookToken(tokenHolder, new BindCallback(this, callback, tokenHolder));
    }

    @Override
    protected boolean isDifferentUser(@NonNull String userId) {
        return !userId.equals(UserPrefs.getSharedPreferences().getThirdPartyUserId());
    }

    private void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog();
        }
        mLoadingDialog.show(activity.getSupportFragmentManager());
    }

    final void hideLoading() {
        // Dismisses only a dialog that is currently showing, so calling it when nothing was shown
        // does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.dismiss();
        }
    }

    void onAuthError(int i, FacebookException e) {
        LevelLogFacade.info("FacebookAuthProcessor", "facebooklogin,onAuthError:" + i);
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        cancel();
    }

    @Override
    public void cancel() {
        // Only the sign-in path creates mLoginHelper, so after the cached-token shortcut cancel
        // does nothing.
        if (mLoginHelper != null) {
            mLoginHelper.logout();
        }
    }

    void loginWithToken(AccessToken token, boolean firstLogin, AuthCallback callback) {
        // The stored sex value travels with the result so the profile step can apply it;
        // FbProfileCallback treats values below 0 as unset.
        int genderCode = UserPrefs.getSharedPreferences().getSex();
        LoginRequest request = new LoginRequest();
        request.loginType = 1;
        request.requestData = token;
        UserCenter.getInstance().login(request, new AuthResultStub(this, token, firstLogin, genderCode, callback));
    }

    void fetchProfile(AccessToken token, boolean firstLogin, int genderCode) {
        int screenWidth = ScreenUtils.getScreenWidth();
        // The result goes to FbProfileCallback along with the first-login flag and the gender
        // code.
        new AvatarLoader().fetchAvatar(token, screenWidth, new FbProfileCallback(this, firstLogin, genderCode));
    }

    @Override
    protected void bindFacebookToken(ValueHolder<AccessToken> tokenHolder, ThirdPartBindListener listener) {
        AccessToken token = tokenHolder.getValue();
        // The server's answer comes back through the given listener, which in this flow is the
        // BindCallback made by verifyAndLogin.
        UserCenter.getInstance().bindThirdPartAccount(1, token.getToken(), true, listener);
    }
}
