/*
 * Service-side manager that queues incoming game invites and relays accept and ignore requests to
 * a UI process handler. sendInvite appends to the queue and calls startGame, which setMode also
 * calls. startGame tries only the head invite: it goes to every listener that cannot leave and can
 * restart, unless some listener already reports it can join. The head leaves the queue only when
 * at least one listener took it. The queue and listener set are guarded by this object's monitor,
 * while uiProcessHandler is set and read without locking.
 */
package sg.bigo.game;

import android.os.RemoteException;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class GameManager2 extends GameManager.GameManagerStub {

    /**
     * First-in, first-out list of pending invites; the head stays until it is delivered, so a head
     * that cannot be delivered holds back every later invite.
     */
    private LinkedList<GameInviteDataBean> inviteQueue;
    private UIProcessHandler uiProcessHandler;
    private Set<GameListener> gameListeners;

    public GameManager2() {
        inviteQueue = new LinkedList<>();
        gameListeners = new HashSet<>();
    }

    @Override
    public synchronized void startGame() {
        Log.d("tag_game_invite", "tag=GameManager, handleGameInvite() called, mGameInviteQueue=" + inviteQueue);
        GameInviteDataBean element = this.inviteQueue.peek();
        if (element == null) {
            Log.d("tag_game_invite", "tag=GameManager, handleGameInvite() called, gameInviteDataBean is null");
            return;
        }
        // Example: listener L1 has canLeave false and canRestart true, and listener L2 has
        // canLeave true. Head invite A goes only to L1, the call returns true and A is removed. If
        // no listener qualifies, A stays and is retried on the next sendInvite or setMode.
        if (handleNextInvite(element)) {
            inviteQueue.remove(element);
        }
    }

    @Override
    public void setMode(int type) {
        Log.d("tag_game_invite", "tag=GameManager, handleGameInviteResult() called with: type = [" + type + "]");
        // The type is only logged; any call just triggers another attempt at the queued head.
        startGame();
    }

    @Override
    public synchronized void sendInvite(GameInviteDataBean inviteData) {
        Log.d("tag_game_invite", "tag=GameManager, offerGameInvite() called with: inviteData = [" + inviteData + "]");
        if (inviteData != null) {
            inviteQueue.offer(inviteData);
            // This retries the queue head, which may be an older invite than the one just added.
            startGame();
        }
    }

    @Override
    public synchronized void cancelGame() {
        Log.d("tag_game_invite", "tag=GameManager, clear() called");
        inviteQueue.clear();
        // Drops both the pending invites and every registered listener, so listeners must register
        // again afterward.
        gameListeners.clear();
    }

    @Override
    public synchronized void registerListener(GameListener listener) {
        Log.d("tag_game_invite", "tag=GameManager, addGameListener() called with: l = [" + listener + "]");
        if (listener != null) {
            gameListeners.add(listener);
        }
    }

    @Override
    public synchronized void unregisterListener(GameListener listener) {
        Log.d("tag_game_invite", "tag=GameManager, removeGameListener() called with: l = [" + listener + "]");
        if (listener != null) {
            // Matching is by binder identity rather than equals, since the same remote listener
            // can arrive as different proxy objects; every entry sharing that binder is removed.
            for (Iterator<GameListener> it = gameListeners.iterator(); it.hasNext(); ) {
                if (it.next().asBinder() == listener.asBinder()) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public synchronized boolean isGameRunning() {
        Log.d("tag_game_invite", "tag=GameManager, isBackground() called");
        // true only while every listener reports it is in the background
        boolean ok = true;
        // With no listeners the result is true. Once one listener answers false, the rest are not
        // queried, and any RemoteException ends the check with false.
        for (GameListener listener : gameListeners) {
            if (ok) {
                try {
                    ok = listener.canLeave();
                } catch (RemoteException e) {
                    Log.d("tag_game_invite", "tag=GameManager, isBackground() called e=" + e.getLocalizedMessage());
                    return false;
                }
            }
        }
        return ok;
    }

    @Override
    public void acceptInvite2(long inviteId, int gameType, int bet, List uids, HandlerListener listener) {
        Log.d("tag_game_invite", "tag=GameManager, acceptInvite() called with: inviteId = [" + inviteId + "], gameType = [" + gameType + "], bet = [" + bet + "], uids = [" + uids + "], l = [" + listener + "]");
        // If no UI handler is registered, or forwarding fails, the caller gets onProgress with
        // result code 12 and room number 0 instead.
        if (uiProcessHandler == null) {
            notifyAcceptResult(listener, 12, 0);
        } else try {
            uiProcessHandler.acceptInvite2(inviteId, gameType, bet, uids, new HandlerListenerWrapper(listener));
        } catch (RemoteException e) {
            notifyAcceptResult(listener, 12, 0);
        }
    }

    @Override
    public void ignoreInvite2(long inviteId, int gameType, int bet, List uids, HandlerListener l) {
        Log.d("tag_game_invite", "tag=GameManager, ignoreInvite() called with: inviteId = [" + inviteId + "], gameType = [" + gameType + "], bet = [" + bet + "], uids = [" + uids + "], l = [" + l + "]");
        // Same fallback as acceptInvite2, but reported through onError with code 12.
        if (uiProcessHandler == null) {
            this.notifyIgnoreResult(l, 12);
        } else try {
            uiProcessHandler.ignoreInvite2(inviteId, gameType, bet, uids, new HandlerListenerWrapper(l));
        } catch (RemoteException e) {
            this.notifyIgnoreResult(l, 12);
        }
    }

    private void notifyAcceptResult(HandlerListener l, int resCode, int roomNum) {
        // A null listener means nobody is told; delivery errors are only logged.
        if (l != null) {
            try {
                l.onProgress(resCode, roomNum);
            } catch (RemoteException e) {
                Log.e("tag_game_invite", "tag=GameManager, onAcceptInviteResult() called with: l = [" + l + "], resCode = [" + resCode + "], roomNum = [" + roomNum + "], e=" + e.getLocalizedMessage());
            }
        }
    }

    private void notifyIgnoreResult(HandlerListener l, int resCode) {
        if (l != null) {
            try {
                l.onError(resCode);
            } catch (RemoteException e) {
                Log.e("tag_game_invite", "tag=GameManager, onIgnoreInviteResult() called with: l = [" + l + "], resCode = [" + resCode + "], e=" + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void registerUIProcessHandler(UIProcessHandler handler) {
        Log.d("tag_game_invite", "tag=GameManager, setUIProcessHandler() called with: handler = [" + handler + "]");
        // Passing null here sends later accept and ignore requests down the code-12 path.
        this.uiProcessHandler = handler;
    }

    private boolean handleNextInvite(GameInviteDataBean inviteData) {
        boolean foreground = false;
        // While any listener shows the invite dialog, nothing is delivered and the invite stays
        // queued.
        if (isInviteDialogShowing()) {
            Log.d("tag_game_invite", "tag=GameManager, handleNextGameInvite() called with: inviteData = [" + inviteData + "], isGameInviteDialogShowing");
        } else for (GameListener listener : gameListeners) {
            try {
                // Every qualifying listener receives the same invite; a RemoteException from one
                // is logged and the loop moves on to the rest.
                if (!listener.canLeave() && listener.canRestart()) {
                    listener.onInvite(inviteData);
                    foreground = true;
                }
            } catch (RemoteException e) {
                Log.e("tag_game_invite", "tag=GameManager, handleNextGameInvite() called with: inviteData = [" + inviteData + "], e=" + e.getLocalizedMessage());
            }
        }
        return foreground;
    }

    private boolean isInviteDialogShowing() {
        for (GameListener l : gameListeners) {
            try {
                // The first listener answering true ends the scan; a listener that throws is
                // treated as not showing the dialog.
                if (l.canJoin()) {
                    return true;
                }
            } catch (RemoteException e) {
                Log.d("tag_game_invite", "tag=GameManager, isGameInviteDialogShowing() called, e=" + e.getLocalizedMessage());
            }
        }
        return false;
    }
}
