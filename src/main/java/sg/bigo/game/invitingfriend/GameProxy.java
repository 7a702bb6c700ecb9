/*
 * Static entry points that build invite-related protocol requests and send them as bolts Tasks.
 * Each call stamps a fresh sequence id from IpcClient, fills the request, wraps it in a
 * ProtocolTask subclass and chains onSuccess so the Task carries the typed response. Invite,
 * cancel and decline share baseInviteRequest and differ only in op byte, reason and ids. Accept
 * and ignore build GameInviteOpReq directly, while the invite list and game start use their own
 * request types.
 */
package sg.bigo.game.invitingfriend;

import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import bolts.Task;
import sg.bigo.game.invitingfriend.protocol.GameInviteOpReq;
import sg.bigo.game.invitingfriend.protocol.GameInviteOpRes;
import sg.bigo.game.invitingfriend.protocol.GamePullInviteInfoReq;
import sg.bigo.game.invitingfriend.protocol.GamePullInviteInfoRes;
import sg.bigo.game.invitingfriend.protocol.GameStartInviteGameReq;
import sg.bigo.game.invitingfriend.protocol.StartInviteGameRes;
import sg.bigo.sdk.network.ipc.IpcClient;

public class GameProxy {

	/**
	 * peerUids may be null or empty; the request's list is cleared first so only the passed uids
	 * are sent.
	 */
	private static Task<GameInviteOpRes> baseInviteRequest(final byte op,
														final int reason,
														final long inviteId,
														final int gameType,
														final int bet,
														@Nullable Integer... peerUids) {
		GameInviteOpReq req = new GameInviteOpReq();
		req.seqId = IpcClient.getInstance().nextSeqId();
		req.op = op;
		req.reason = reason;
		req.inviteId = inviteId;
		req.gameType = gameType;
		req.bet = bet;
		req.peerUids.clear();
		if (peerUids != null) {
			req.peerUids.addAll(Arrays.asList(peerUids));
		}

		Log.d("LivingRoomLet", "baseInviteFriends() called with: req = [" + req + "]");
		// onSuccess(Task::getResult) passes the response through; if doRequest fails, bolts skips
		// the lambda and the returned Task carries the same failure.
		return new InviteFriendsRequest(req).doRequest().onSuccess(Task::getResult);
	}

	/**
	 * 邀请好友
	 */
	public static Task<GameInviteOpRes> inviteFriends(int gameType, int bet, Integer... uids) {
		return baseInviteRequest((byte) 1, 0, 0, gameType, bet, uids);
	}

	/**
	 * 邀请好友
	 */
	public static Task<GameInviteOpRes> inviteFriendsById(long inviteId, int gameType, int bet, Integer... uids) {
		return baseInviteRequest((byte) 1, 0, inviteId, gameType, bet, uids);
	}

	/**
	 * 邀请好友
	 */
	public static Task<GameInviteOpRes> inviteFriendsOfType(int gameType, int bet, Integer... uids) {
		return baseInviteRequest((byte) 1, 2, 0, gameType, bet, uids);
	}

	/**
	 * 同意邀请
	 */
	public static Task<GameInviteOpRes> acceptInvite(long inviteId, int gameType, int bet, List<Integer> uids) {
		GameInviteOpReq req = new GameInviteOpReq();
		req.seqId = IpcClient.getInstance().nextSeqId();
		req.gameType = gameType;
		req.bet = bet;
		req.op = 3;
		req.inviteId = inviteId;
		req.peerUids.clear();
		// uids goes straight to addAll with no null check, unlike the varargs path in
		// baseInviteRequest; reason keeps its default.
		req.peerUids.addAll(uids);

		return new AcceptInviteRequest(req).doRequest().onSuccess(Task::getResult);
	}

	/**
	 * 忽略邀请
	 */
	public static Task<GameInviteOpRes> ignoreInvite(long inviteId, int gameType, int bet, List<Integer> uids) {
		GameInviteOpReq req = new GameInviteOpReq();
		req.seqId = IpcClient.getInstance().nextSeqId();
		req.gameType = gameType;
		req.bet = bet;
		// Ignore uses op 4 with reason 1, the same pair declineInvite sends, but it runs through
		// IgnoreInviteRequest and keeps the caller's gameType and bet.
		req.op = 4;
		req.reason = 1;
		req.inviteId = inviteId;
		req.peerUids.clear();
		req.peerUids.addAll(uids);

		return new IgnoreInviteRequest(req).doRequest().onSuccess(Task::getResult);
	}

	public static Task<GamePullInviteInfoRes> getInvitingFriends() {
		GamePullInviteInfoReq req = new GamePullInviteInfoReq();
		req.seqId = IpcClient.getInstance().nextSeqId();

		return new InvitingFriendListRequest(req).doRequest().onSuccess(Task::getResult);
	}

	/**
	 * 开始游戏
	 */
	public static Task<StartInviteGameRes> startGame2(long inviteId) {
		Log.d("LivingRoomLet", "startGame() called with: inviteId = [" + inviteId + "]");
		GameStartInviteGameReq req = new GameStartInviteGameReq();
		req.seqId = IpcClient.getInstance().nextSeqId();
		req.inviteId = inviteId;
		return new StartGameRequest(req).doRequest().onSuccess(Task::getResult);
	}

	public static Task<GameInviteOpRes> cancelInvite(long inviteId) {
		// An empty array rather than null, so no peer uids are sent; gameType and bet are 0.
		return baseInviteRequest((byte) 2, 0, inviteId, 0, 0, new Integer[0]);
	}

	public static Task<GameInviteOpRes> declineInvite(long inviteId, int fromUid) {
		// fromUid is boxed into a one-element varargs array, making the inviter the only peer uid.
		return baseInviteRequest((byte) 4, 1, inviteId, 0, 0, fromUid);
	}
}
