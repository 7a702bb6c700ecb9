/*
 * Answers GameListener calls from local state: incoming invites go to the proxy, and the join,
 * restart and leave checks report the proxy's dialog state or whether the app is in the
 * background.
 */
package sg.bigo.game.gameplayer;

import android.os.IBinder;
import android.util.Log;

import sg.bigo.common.AppState;
import sg.bigo.game.GameInviteDataBean;
import sg.bigo.game.GameListener;

class GameInviteHost implements GameListener {
    private final GameProxy proxy;

    GameInviteHost(GameProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onInvite(GameInviteDataBean inviteData) {
        proxy.dispatchInvite(inviteData);
    }

    @Override
    public boolean canJoin() {
        return proxy.isInviteDialogShowing();
    }

    @Override
    public boolean canRestart() {
        return proxy.isCanShowInviteDialog();
    }

    @Override
    public boolean canLeave() {
        boolean background = AppState.isInBackground();
        // Logs the background flag under the invite tag before returning it, so each leave check
        // can be traced.
        Log.d("tag_game_invite", "isBackground() called, isBackground=" + background);
        return background;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
