package sg.bigo.game.usersystem;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.entframework.client.ResultListener2;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.usersystem.state.UserStateManager;
import sg.bigo.log.LevelLogFacade;

/**
 * Callback for the server logout request. A success makes the user a guest again and is reported
 * with the token given at construction; a failure is only logged.
 */
class LogoutListener implements ResultListener2 {
    final UserCenter userCenter;
    final String token;

    LogoutListener(UserCenter userCenter, String token) {
        this.userCenter = userCenter;
        this.token = token;
    }

    @Override
    public void onResult() throws RemoteException {
        LevelLogFacade.debug("UserCenter", "logoutFromServer onOpSuccess() called");
        UserPrefs.getSharedPreferences().setUserState(0);
        this.userCenter.refreshUserInfo();
        UserStateManager.getInstance().updateState(1);
        UserReport.reportAction("1", this.token);
    }

    @Override
    public void onResultCode(int i) throws RemoteException {
        LevelLogFacade.debug("UserCenter", "logoutFromServer onOpFailed() called with: reason = [" + i + "]");
    }

    @Override
    public IBinder asBinder() {
        // Returns null, so this listener supplies no binder of its own.
        return null;
    }
}
