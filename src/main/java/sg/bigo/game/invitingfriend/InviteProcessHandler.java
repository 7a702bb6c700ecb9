/*
 * Serves the UI side of an IPC handler interface. Each call logs its arguments, starts the
 * matching GameProxy request and, on the UI thread, turns the response into a listener callback.
 */
package sg.bigo.game.invitingfriend;

import android.os.IBinder;
import android.util.Log;

import java.util.List;

import bolts.Task;
import sg.bigo.game.HandlerListener;
import sg.bigo.game.UIProcessHandler;
import sg.bigo.game.invitingfriend.protocol.GameInviteOpRes;

/**
 * Forwards accept and ignore calls to GameProxy and reports each outcome once through
 * HandlerListener.
 */
public class InviteProcessHandler implements UIProcessHandler {
	@Override
	public IBinder asBinder() {
		// Returns null, so no binder object is offered for this handler.
		return null;
	}

	@Override
	public void acceptInvite2(long inviteId, int gameType, int bet, List uids, final HandlerListener l) {
		Log.d("tag_game_invite", "tag=UIProcessHandler, acceptInvite() called with: " +
				"inviteId = [" + inviteId + "], gameType = [" + gameType + "], bet = [" + bet + "], uids = [" + uids + "]" +
				", l = [" + l + "]");
		// continueWith runs even when the request fails. getResult is then null, and the listener
		// gets progress code 12 with room 0 in place of a server code.
		GameProxy.acceptInvite(inviteId, gameType, bet, uids).continueWith(task -> {
			GameInviteOpRes res = (GameInviteOpRes) task.getResult();
			if (res != null) {
				l.onProgress(res.resCode, res.roomNum);
			} else {
				l.onProgress(12, 0);
			}
			return null;
		}, Task.UI_THREAD_EXECUTOR);
	}

	@Override
	public void ignoreInvite2(long inviteId, int gameType, int bet, List uids, final HandlerListener l) {
		Log.d("UIProcessHandler", "tag=UIProcessHandler, ignoreInvite() called with: " +
				"inviteId = [" + inviteId + "], gameType = [" + gameType + "], bet = [" + bet + "], uids = [" + uids + "]" +
				", l = [" + l + "]");
		// The ignore outcome always goes to onError: the server resCode when a response arrived,
		// otherwise 12.
		GameProxy.ignoreInvite(inviteId, gameType, bet, uids).continueWith(task -> {
			GameInviteOpRes res = (GameInviteOpRes) task.getResult();
			if (res != null) {
				l.onError(res.resCode);
			} else {
				l.onError(12);
			}
			return null;
		}, Task.UI_THREAD_EXECUTOR);
	}
}
