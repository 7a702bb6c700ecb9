/*
 * Adapts any UIProcessHandler into a local Binder Stub. Each call is forwarded unchanged to the
 * wrapped handler. A RemoteException from the handler is logged under "tag_game_invite", together
 * with every argument and the error message, instead of reaching the caller. Other runtime
 * exceptions pass through.
 */
package sg.bigo.game;

import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.List;

/**
 * Forwards calls to the wrapped handler and logs remote failures instead of throwing.
 */
public class UIProcessHandlerWrapper extends UIProcessHandler.UIProcessHandlerStub{

    /**
     * Set once in the constructor with no null check; each forwarded call dereferences it.
     */
    private UIProcessHandler handler;

    public UIProcessHandlerWrapper(@NonNull UIProcessHandler uiProcessHandler) {
        handler = uiProcessHandler;
    }

    @Override
    public void acceptInvite2(long inviteId, int game_type, int bet, List uids, HandlerListener l) {
        try {
            handler.acceptInvite2(inviteId, game_type, bet, uids, l);
        } catch (RemoteException e) {
            Log.e("tag_game_invite",
                    "tag=UIProcessHandlerWrapper, acceptInvite() called with: inviteId = [" + inviteId + "], gameType = [" + game_type +
                            "], bet = [" + bet + "], uids = [" + uids + "], l = [" + l + "], e = [" + e.getLocalizedMessage() + "]");
        }
    }

    @Override
    public void ignoreInvite2(long inviteId, int game_type, int bet, List uids, HandlerListener l) {
        try {
            handler.ignoreInvite2(inviteId, game_type, bet, uids, l);
        } catch (RemoteException e) {
            Log.e("tag_game_invite",
                    "tag=UIProcessHandlerWrapper, ignoreInvite() called with: inviteId = [" + inviteId + "], gameType = [" + game_type +
                            "], bet = [" + bet + "], uids = [" + uids + "], l = [" + l + "], e = [" + e.getLocalizedMessage() + "]");
        }
    }
}
