/*
 * Wraps the caller's login listener and forwards each result to it first. On success it then marks
 * the user as logged in; on failure it reports the numeric reason as a string.
 */
package sg.bigo.game.usersystem;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.entframework.linkd.LoginResultListener;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.usersystem.state.UserStateManager;
import sg.bigo.log.LevelLogFacade;

class LoginListener implements LoginResultListener {
    final LoginResultListener listener;
    final UserCenter userCenter;

    LoginListener(UserCenter userCenter, LoginResultListener loginResultListener) {
        this.userCenter = userCenter;
        this.listener = loginResultListener;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogFacade.debug("UserCenter", "login onOpSuccess() called ");
        if (this.listener != null) {
            this.listener.onSuccess();
            // Save state 1 before refreshUserInfo, which copies the state from UserPrefs into the
            // current user; the reverse order would leave isLoggedIn false until the next refresh.
            UserPrefs.getSharedPreferences().setUserState(1);
            this.userCenter.refreshUserInfo();
            UserStateManager.getInstance().updateState(2);
        }
    }

    @Override
    public void onFailure(int i, String str) throws RemoteException {
        LevelLogFacade.debug("UserCenter", "login onOpFailed() called with: reason = [" + i + "] , data = [" + str + "]");
        if (this.listener != null) {
            this.listener.onFailure(i, str);
            UserReport.reportLoginError(String.valueOf(i));
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
