/*
 * Adapts a GameListener into a stub that can be passed across IPC. Each call is forwarded, and any
 * RemoteException is caught and logged under the invite tag, so callers never see it. On failure
 * each query returns a fixed answer.
 */
package sg.bigo.game;

import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

public class GameListenerWrapper extends GameListener.GameListenerStub {

    private GameListener listener;

    public GameListenerWrapper(@NonNull GameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInvite(GameInviteDataBean inviteData) {
        try {
            listener.onInvite(inviteData);
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "tag=GameListenerWrapper, handleGameInvite() called with: inviteData = [" + inviteData + "], e=" + e.getLocalizedMessage());
        }
    }

    @Override
    public boolean canJoin() {
        try {
            return listener.canJoin();
        } catch (RemoteException e) {
            Log.d("tag_game_invite", "tag=GameListenerWrapper, isInviteDialogShowing() called, e=" + e.getLocalizedMessage());
        }
        // On failure this returns false, the same answer as a listener that declines.
        return false;
    }

    @Override
    public boolean canRestart() {
        try {
            return listener.canRestart();
        } catch (RemoteException e) {
            Log.d("tag_game_invite", "tag=GameListenerWrapper, isCanShowInviteDialog() called, e=" + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean canLeave() {
        try {
            return listener.canLeave();
        } catch (RemoteException e) {
            Log.d("tag_game_invite", "tag=GameListenerWrapper, isBackground() called, e=" + e.getLocalizedMessage());
        }
        // Unlike the other queries, failure returns true here, so an unreachable listener counts
        // as able to leave.
        return true;
    }
}
