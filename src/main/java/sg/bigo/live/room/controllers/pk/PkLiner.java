/*
 * Drives one PK line between this room and a peer through a numeric state. State 0 is idle, 1
 * follows a sent or received invite, 2 follows an answer, 3 follows a start request, and 4 is
 * established. Outgoing requests go through ProtoSourceHelper with their sequence ids kept so they
 * can be withdrawn. Server events arrive through the handle methods and onLineUpdated, and each
 * transition is mirrored to the controller (lineListener) and recorded in lineStats. The teardown
 * methods resetLine, sendLineRelease and sendStopLine cancel outstanding requests. When the state
 * is non-zero, they close the line and return to state 0 with a fresh PYYMediaServerInfo.
 */
package sg.bigo.live.room.controllers.pk;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import sg.bigo.live.room.ipc.RoomSessionHelper;
import sg.bigo.live.room.proto.PYYMediaServerInfo;
import sg.bigo.live.room.proto.pk.PkAcceptNotify;
import sg.bigo.live.room.proto.pk.PkEndNotify;
import sg.bigo.live.room.proto.pk.PkInviteNotify;
import sg.bigo.live.room.proto.pk.PkLinkNotify;
import sg.bigo.live.room.proto.pk.PkMatchAck;
import sg.bigo.live.room.proto.pk.PkMatchRequest;
import sg.bigo.live.room.proto.pk.PkStatusNotify;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.util.ThreadUtils;

public class PkLiner {
    /**
     * Server timestamp of the accepted line. It is set by handleIncomingLine and handleAcceptLine
     * and echoed in the answer request.
     */
    long acceptTime = 0;
    /**
     * Holds the sequence ids of the in-flight invite, answer and start requests, together with
     * inviteSeq and startSeq. A value of 0 means no request is outstanding. cancelPendingRequests
     * withdraws each non-zero id and resets it to 0.
     */
    private int answerSeq = 0;
    long lineId;
    PkLineStat lineStats = new PkLineStat();

    PkControllerBase lineListener;
    /**
     * Server session id (the pkId), set when an invite is sent or received. onLineUpdated replaces
     * it when the server reports a different value.
     */
    private long lineSession;
    boolean loginDone = false;
    /**
     * Set to true only by sendInviteLine, marking this side as the inviter; handleIncomingLine
     * clears it. It decides which party is listed first when stopping.
     */
    private boolean pending = false;
    PkInfo pkInfo;
    /**
     * Removed from the handler by cancelPendingRequests and at the start of loginPkMedia, so an
     * earlier posting does not fire after teardown or a new login.
     */
    Runnable pollTask = new RetryRunnable(this);
    PYYMediaServerInfo mediaServerInfo = new PYYMediaServerInfo();
    int role = 0;
    private int roomType;
    private int startSeq = 0;
    int state = 0;
    /**
     * The same instance is always posted, so one removeCallbacks call drops every pending posting
     * of it.
     */
    private Runnable timeoutTask = new PkLineTimeoutTask(this);
    private int inviteSeq = 0;

    public PkLiner(long lineId, int role, int roomType, @NonNull PkInfo pkInfo, PkControllerBase lineListener) {
        init(lineId, role, roomType, pkInfo, lineListener);
    }

    public PkLiner(long lineId, int roomType, @NonNull PkInfo pkInfo, PkControllerBase lineListener) {
        // Role defaults to 0.
        init(lineId, 0, roomType, pkInfo, lineListener);
    }

    /**
     * Seeds the stats: line info takes pkInfo.mMatchId and the controller's room id, while
     * setMatchId receives this line's own id.
     */
    private void init(long lineId, int role, int roomType, @NonNull PkInfo pkInfo, PkControllerBase lineListener) {
        this.lineId = lineId;
        this.role = role;
        this.roomType = roomType;
        this.pkInfo = pkInfo;
        this.lineListener = lineListener;
        this.lineStats.setLineInfo(this.role, this.pkInfo.mMatchId, this.lineListener.getSelfRoomId());
        this.lineStats.setMatchId(this.lineId);
        this.lineStats.setLineType(this.roomType);
    }

    public boolean isNotPending() {
        return !pending;
    }

    /**
     * Inverted setter: passing true clears pending and passing false sets it.
     */
    public void setNotPending(boolean value) {
        pending = !value;
    }

    /**
     * Returns true only in states 1 and 2; states 3 and 4 report false.
     */
    public boolean isLineActive() {
        return state == 1 || state == 2;
    }

    public long getLineId() {
        return lineId;
    }

    public int getState() {
        return state;
    }

    public int getRoomType() {
        return roomType;
    }

    public PkInfo getPkInfo() {
        return pkInfo;
    }

    public int getRole() {
        return role;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    private void scheduleTimeout(int delay) {
        ThreadUtils.getHandler().postDelayed(timeoutTask, delay);
    }

    public void cancelTimeout() {
        ThreadUtils.getHandler().removeCallbacks(timeoutTask);
    }

    /**
     * Starts an outgoing invite from any state. It moves to state 1, marks this side as the
     * inviter, and records this room as the caller. It then sends a PkMatchRequest whose response
     * goes to InviteLineCallback.
     */
    public void sendInviteLine(int matchType, int targetUid, long pkId, long matchId, String reserve) {
        state = 1;
        lineSession = pkId;
        mediaServerInfo = new PYYMediaServerInfo();
        pending = true;
        lineStats.setPeerRoomId(lineSession);
        // The seq is kept so cancelPendingRequests can withdraw this request.
        inviteSeq = ProtoSourceHelper.getInstance().getNextSeqId();
        pkInfo.mCallerRoomId = lineListener.getSelfRoomId();

        PkMatchRequest matchReq = new PkMatchRequest();
        matchReq.setSeq(inviteSeq);
        matchReq.sessionId = lineId;
        matchReq.pkId = pkId;
        matchReq.uid = lineListener.getSelfUid();
        matchReq.roomId = lineListener.getSelfRoomId();
        matchReq.peerUid = targetUid;
        matchReq.type = matchType;
        // matchId is filled only for match type 1; for other types the field keeps
        // PkMatchRequest's default.
        if (matchReq.type == 1) {
            matchReq.matchId = matchId;
        }
        matchReq.pkReserve = reserve;

        LogFacade.info("RoomPk", "sendInviteLineReq " + matchReq.toString());

        // Clears any earlier timeout; this path schedules no new one.
        cancelTimeout();
        lineStats.setChangePeer(false);
        lineStats.setRoomId1(matchReq.roomId);
        lineStats.setOwner1Uid(matchReq.uid);
        lineStats.setOwner2Uid(matchReq.peerUid);

        ProtoSourceHelper.getInstance().sendWithCallback(matchReq, new InviteLineCallback(this));
    }

    /**
     * Answers an incoming line, and is valid only in state 1; otherwise it logs and returns. It
     * moves to state 2 and sends a PkEndNotify that names the peer as uid and this room as peer,
     * stamped with acceptTime. AnswerLineCallback receives the response.
     */
    public void sendAnswerLine(int pkUid) {
        if (state != 1) {
            // Masking with 0xFFFFFFFFL logs the uid as unsigned, so -1 prints as 4294967295.
            LogFacade.error("RoomPk", "sendAnswerLineReq pkUid:" + (pkUid & 0xFFFFFFFFL) + ", state:" + state);
            return;
        }

        LogFacade.info("RoomPk", "sendAnswerLineReq pkUid:" + (pkUid & 0xFFFFFFFFL));
        state = 2;
        answerSeq = ProtoSourceHelper.getInstance().getNextSeqId();

        PkEndNotify endNotify = new PkEndNotify();
        endNotify.setSeq(answerSeq);
        endNotify.sessionId = lineId;
        endNotify.pkId = lineSession;
        endNotify.uid = pkInfo.mPkUid;
        endNotify.roomId = pkInfo.mRoomId;
        endNotify.regionId = pkInfo.mRegionId;
        endNotify.peerUid = lineListener.getSelfUid();
        endNotify.peerRoomId = lineListener.getSelfRoomId();
        endNotify.ts = acceptTime;

        LogFacade.info("RoomPk", "sendAnswerLineReq PPKConfirm -> " + endNotify.toString());

        cancelTimeout();
        lineStats.markConfirm();
        ProtoSourceHelper.getInstance().sendWithCallback(endNotify, new AnswerLineCallback(this));
    }

    /**
     * Valid only in state 2. It moves to state 3 and sends a PkLinkNotify that lists this room
     * first and the peer second, handled by LineStartCallback.
     */
    public void sendLineStartReq() {
        if (state != 2) {
            LevelLogFacade.error("RoomPk", "sendLineStartReq pkUid:" + (pkInfo.mPkUid & 0xFFFFFFFFL) + ", state:" + state);
            return;
        }

        state = 3;
        startSeq = ProtoSourceHelper.getInstance().getNextSeqId();

        PkLinkNotify linkNotify = new PkLinkNotify();
        linkNotify.setSeq(startSeq);
        linkNotify.sessionId = lineId;
        linkNotify.pkId = lineSession;
        linkNotify.uid = lineListener.getSelfUid();
        linkNotify.roomId = lineListener.getSelfRoomId();
        linkNotify.peerUid = pkInfo.mPkUid;
        linkNotify.peerRoomId = pkInfo.mRoomId;

        LogFacade.info("RoomPk", "sendLineStartReq -> " + linkNotify.toString());

        cancelTimeout();
        lineStats.markRStart();
        ProtoSourceHelper.getInstance().sendWithCallback(linkNotify, new LineStartCallback(this));
    }

    /**
     * Moves the line to state 4. Role 1 must be in state 2, while other roles pass from any state.
     * When role 1 is also the inviter, the start request is sent first, so the state passes
     * through 3 just before becoming 4.
     */
    public void handleLineEstablished() {
        if (role == 1 && state != 2) {
            LevelLogFacade.error("RoomPk", "handleLineEstablished return state:" + state + ", role:" + role);
            return;
        }

        LogFacade.info("RoomPk", "handleLineEstablished lineId:" + lineId);

        if (role == 1 && pending) {
            sendLineStartReq();
        }

        state = 4;
        lineListener.setLineState(lineId, 4);
        lineListener.notifyPkStart(lineId, pkInfo);

        // With no media sid yet, the media room is joined through loginPkMedia. With a sid already
        // known, login is treated as done and reported at once, since the state is now 4.
        if (pkInfo.mSid == 0) {
            loginPkMedia();
        } else {
            handleLoginLine(true);
        }

        lineStats.markEstablished();
    }

    /**
     * Handles a server update for the line. A changed session id is stored and passed to the
     * controller and the stats. Role 1 then jumps from state 2 or 3 to state 4, reporting login
     * only when a sid is known. Other roles establish the line only from state 0, and only once
     * the peer room id is non-zero.
     */
    public void onLineUpdated(long newSession) {
        if (lineSession != newSession) {
            lineSession = newSession;
            lineListener.updateLineTime(lineId, lineSession);
            lineStats.setPeerRoomId(lineSession);
        }

        if (role == 1) {
            if (state == 3 || state == 2) {
                state = 4;
                lineListener.setLineState(lineId, 4);
                lineListener.notifyPkStart(lineId, pkInfo);
                if (pkInfo.mSid != 0) {
                    handleLoginLine(true);
                }
            }
        } else {
            if (pkInfo.mRoomId != 0 && state == 0) {
                handleLineEstablished();
            }
        }
    }

    /**
     * Withdraws each outstanding request by its own message type and stored seq, resetting the seq
     * so a repeated call skips it. It then removes the poll task.
     */
    private void cancelPendingRequests() {
        if (inviteSeq != 0) {
            ProtoSourceHelper.getInstance().removeSendWithSeq(747907, inviteSeq);
            inviteSeq = 0;
        }
        if (answerSeq != 0) {
            ProtoSourceHelper.getInstance().removeSendWithSeq(748419, answerSeq);
            answerSeq = 0;
        }
        if (startSeq != 0) {
            ProtoSourceHelper.getInstance().removeSendWithSeq(748931, startSeq);
            startSeq = 0;
        }
        ThreadUtils.getHandler().removeCallbacks(pollTask);
    }

    /**
     * Resets locally without sending anything to the server. The stats report is made on every
     * call, while the controller is called only when the state is non-zero.
     */
    public void resetLine(int seq, int reason) {
        cancelPendingRequests();
        lineStats.setEndReason(reason);
        lineStats.report();

        if (state != 0) {
            // Computed before the state is cleared. Only an inviter still in state 1 triggers
            // notifyLineStop: pending with state 1 gives true, and state 2 or a non-inviter gives
            // false.
            boolean notify = pending && state == 1;
            lineListener.closeLine(lineId, true);
            lineListener.setLineState(lineId, 0);
            state = 0;
            mediaServerInfo = new PYYMediaServerInfo();

            if (notify) {
                lineListener.notifyLineStop(lineId, reason, pkInfo, false);
            }
        }
    }

    /**
     * Sends a PkStatusNotify with the given seq and parties and the region id as resCode, without
     * waiting for a response. It then reports stats marked as retry and closes the line if one is
     * open.
     */
    public void sendLineRelease(int seq, int uid, long roomId, int peerUid, long peerRoomId, int reason) {
        lineStats.setEndReason(reason);
        lineStats.setSStop(false);
        cancelPendingRequests();

        PkStatusNotify statusNotify = new PkStatusNotify();
        statusNotify.setSeq(seq);
        statusNotify.sessionId = lineId;
        statusNotify.uid = uid;
        statusNotify.roomId = roomId;
        statusNotify.peerUid = peerUid;
        statusNotify.peerRoomId = peerRoomId;
        statusNotify.resCode = pkInfo.mRegionId;

        ProtoSourceHelper.getInstance().send(statusNotify);

        lineStats.setRetry(true);
        lineStats.report();

        if (state != 0) {
            lineListener.closeLine(lineId, true);
            lineListener.setLineState(lineId, 0);
            state = 0;
            mediaServerInfo = new PYYMediaServerInfo();
        }
    }

    /**
     * Overrides the state before stopping. With newState 0, sendStopLine only cancels pending
     * requests and returns, leaving the line unclosed and no stats reported.
     */
    public void forceState(boolean notify, int reason, int newState) {
        state = newState;
        sendStopLine(notify, reason);
    }

    /**
     * In state 0 it returns right after cancelling requests, so a second stop sends nothing and
     * does not call the controller again.
     */
    public void sendStopLine(boolean notify, int reason) {
        cancelPendingRequests();

        if (state == 0) {
            return;
        }

        // Only role 1 informs the server; other roles just close the line locally below.
        if (role == 1) {
            // An invited side (pending false) that is still in state 1 and stops with reason 22
            // first sends a PkEndNotify carrying resCode 22, with no seq set.
            if (!pending && state == 1 && reason == 22) {
                PkEndNotify endNotify = new PkEndNotify();
                endNotify.sessionId = lineId;
                endNotify.pkId = lineSession;
                endNotify.uid = pkInfo.mPkUid;
                endNotify.roomId = pkInfo.mRoomId;
                endNotify.regionId = pkInfo.mRegionId;
                endNotify.peerUid = lineListener.getSelfUid();
                endNotify.peerRoomId = lineListener.getSelfRoomId();
                endNotify.resCode = 22;
                ProtoSourceHelper.getInstance().send(endNotify);
                lineStats.markConfirm();
            }

            lineStats.setSStop(true);

            // The inviting side reports itself first, the invited side reports the peer first
            PkInviteNotify inviteNotify = new PkInviteNotify();
            inviteNotify.reason = reason;
            inviteNotify.sessionId = lineId;
            inviteNotify.uid = pending ? lineListener.getSelfUid() : pkInfo.mPkUid;
            inviteNotify.roomId = pending ? lineListener.getSelfRoomId() : pkInfo.mRoomId;
            inviteNotify.peerUid = pending ? pkInfo.mPkUid : lineListener.getSelfUid();
            inviteNotify.peerRoomId = pending ? pkInfo.mRoomId : lineListener.getSelfRoomId();
            inviteNotify.regionId = pkInfo.mRegionId;

            LogFacade.info("RoomPk", "sendStopLineReq stop:" + inviteNotify.toString());
            ProtoSourceHelper.getInstance().sendWithCallback(inviteNotify, new PkStopCallback(this));
        }

        lineStats.setEndReason(reason);
        lineStats.report();

        // Passes the caller's notify flag, whereas resetLine and sendLineRelease always pass true
        // to closeLine.
        lineListener.closeLine(lineId, notify);
        lineListener.setLineState(lineId, 0);
        state = 0;
        mediaServerInfo = new PYYMediaServerInfo();
    }

    /**
     * Handles a server invite. It always acks with a readiness status and takes the line only from
     * state 0. Local readiness is checked first, so when both sides are unready the status is 3.
     */
    public void handleIncomingLine(int seq, long pkId, long timestamp) {
        acceptTime = timestamp;

        // 0 = accept, 1 = peer not ready, 3 = local not ready
        int status = 0;
        if (!lineListener.isLocalReady()) {
            status = 3;
        } else if (!lineListener.isPeerReady()) {
            status = 1;
        }

        lineStats.setChangePeer(true);
        pkInfo.mCalleeRoomId = lineListener.getSelfRoomId();

        PkMatchAck matchAck = new PkMatchAck();
        matchAck.setSeq(seq);
        matchAck.sessionId = lineId;
        matchAck.pkId = pkId;
        matchAck.uid = pkInfo.mPkUid;
        matchAck.roomId = pkInfo.mRoomId;
        matchAck.regionId = pkInfo.mRegionId;
        matchAck.peerUid = lineListener.getSelfUid();
        // The own room id is sent only when the local side is ready. Otherwise peerRoomId keeps
        // its default, which is also what lineStats records as the second room.
        if (lineListener.isLocalReady()) {
            matchAck.peerRoomId = lineListener.getSelfRoomId();
        }
        matchAck.type = status;
        matchAck.ts = acceptTime;

        ProtoSourceHelper.getInstance().send(matchAck);

        lineStats.setRoomId1(pkInfo.mRoomId);
        lineStats.setRoomId2(matchAck.peerRoomId);
        lineStats.setOwner1Uid(pkInfo.mPkUid);
        lineStats.setOwner2Uid(matchAck.peerUid);
        lineStats.markInviteRes();

        // The ack has already been sent, so an invite that arrives while a line exists is answered
        // without changing the state.
        if (state != 0) {
            LogFacade.error("RoomPk", "PkLiner.handleIncomingLine: return for state " + state);
            return;
        }

        LogFacade.info("RoomPk", "PkLiner.handleIncomingLine: rescode = " + status);

        lineSession = pkId;
        pending = false;
        state = 1;
        mediaServerInfo = new PYYMediaServerInfo();

        // The controller is told state 3 here while this liner itself holds state 1.
        lineListener.setLineState(lineId, 3);
        lineStats.setPeerRoomId(lineSession);
        cancelTimeout();

        // When ready, a 45-second timeout guards the media join. Otherwise the line is stopped
        // with the status as the reason. The state was set to 1 just above, so sendStopLine does
        // not return early.
        if (status == 0) {
            scheduleTimeout(45000);
            loginPkMedia();
        } else {
            sendStopLine(true, status);
        }
    }

    /**
     * Handles the peer accepting this side's invite. The ack and the controller's acceptLine call
     * happen in every state. The move to state 2 and to establishment happens only from state 1.
     */
    public void handleAcceptLine(int seq, long timestamp) {
        lineStats.setRoomId2(pkInfo.mRoomId);
        lineStats.markConfirm();
        acceptTime = timestamp;

        PkAcceptNotify acceptNotify = new PkAcceptNotify();
        acceptNotify.setSeq(seq);
        acceptNotify.sessionId = lineId;
        acceptNotify.pkId = lineSession;
        acceptNotify.uid = lineListener.getSelfUid();
        acceptNotify.roomId = lineListener.getSelfRoomId();
        acceptNotify.peerUid = pkInfo.mPkUid;
        acceptNotify.peerRoomId = pkInfo.mRoomId;

        ProtoSourceHelper.getInstance().send(acceptNotify);

        lineStats.markConfirmRes();
        lineListener.acceptLine(lineId, acceptTime);

        LogFacade.info("RoomPk", "handleAcceptLine send res:" + acceptNotify.toString());

        if (state != 1) {
            LevelLogFacade.error("RoomPk", "handleAcceptLine return for state:" + state);
            return;
        }

        LevelLogFacade.debug("RoomPk", "handleAcceptLine");
        state = 2;
        handleLineEstablished();
    }

    /**
     * On success, login is reported only once the state is 4, and loginDone is set. On failure,
     * the line is stopped with reason 50 first, then failure is reported with null media info.
     */
    private void handleLoginLine(boolean success) {
        LogFacade.info("RoomPk", "handleLoginLine isSuc:" + success + ", state:" + state + ", lineId:" + lineId);

        if (success) {
            if (state == 4) {
                lineListener.notifyLoginLine(lineId, true, mediaServerInfo);
                loginDone = true;
            }
        } else {
            sendStopLine(true, 50);
            lineListener.notifyLoginLine(lineId, false, null);
        }
    }

    /**
     * Starts the media join for the PK room through RoomSessionHelper. The state and the peer room
     * id at call time are handed, with this liner, to PkRoomJoinCallback. Exceptions are printed
     * and swallowed, leaving the state unchanged.
     */
    final void loginPkMedia() {
        ThreadUtils.getHandler().removeCallbacks(pollTask);

        try {
            int curState = state;
            long pkMediaId = pkInfo.mRoomId;
            long selfMediaId = lineListener.getSelfRoomId();

            lineStats.markJoinCh();

            LogFacade.info("RoomPk", "loginPkMedia state:" + curState + ", pkRoomId:" + pkMediaId + ", mainRoomId:" + selfMediaId);

            RoomSessionHelper.startPk(selfMediaId, pkInfo, new PkRoomJoinCallback(this, curState, pkMediaId));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Elapsed-realtime timestamp of the last pkState request; 0 means none has been sent.
     */
    private long lastLoginTime = 0;

    public void loginPkRoom() {
        long mediaId = lineListener.getSelfRoomId();
        long now = SystemClock.elapsedRealtime();

        // Request at most once every 3 seconds
        if (lastLoginTime != 0 && now - lastLoginTime <= 3000) {
            return;
        }

        // The stamp is taken before the request, so a request that throws still blocks retries.
        // For example, with a stamp at 10000 ms, a call at 12500 is skipped and one at 13001
        // proceeds.
        lastLoginTime = now;

        try {
            RoomSessionHelper.requestPkState(mediaId, pkInfo.mSid, new PkMediaRegetCallback(this));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Marks video start in the stats only when a peer uid is set and the controller confirms it as
     * the peer.
     */
    public void checkPkUid() {
        if (pkInfo.mPkUid != 0) {
            if (lineListener.isPeerUid(pkInfo.mPkUid)) {
                lineStats.markVideoStart();
            }
        }
    }
}
