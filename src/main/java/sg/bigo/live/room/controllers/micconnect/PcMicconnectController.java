/*
 * PC-side mic-link controller built on BaseMicconnectImpl. Its invite confirmations carry the
 * room's current media indexes, and it forwards the audio and video indexes from stop messages and
 * stop acks to the room operator. It reacts to mic status pushes by setting signalState to idle or
 * connected. Hanging up sends a MicLinkStop whose reply HangupCallback handles. A hang-up in the
 * own room, or a timed-out hang-up, starts a dirty-mic kick, and KickDirtyMicCallback tracks that
 * kick in kickStartTime against KICK_TIMEOUT_MS.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.TimeUnit;

import sg.bigo.live.room.SessionState;
import sg.bigo.live.room.ipc.NotifyPCSmallFramePosListener;
import sg.bigo.live.room.proto.micconnect.MicLinkInviteAck;
import sg.bigo.live.room.proto.micconnect.MicLinkInviteConfirm;
import sg.bigo.live.room.proto.micconnect.MicLinkStop;
import sg.bigo.live.room.proto.micconnect.MicLinkStopAck;
import sg.bigo.live.room.proto.micconnect.MicUserStatus;
import sg.bigo.live.room.proto.micconnect.MicUserStatusTimeV2;
import sg.bigo.live.room.proto.micconnect.pcroom.PcRoomIdNotify;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.timeout.NetworkTimeoutManager;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.model.StatusListener;

public class PcMicconnectController extends BaseMicconnectImpl {
    /**
     * Set to 10000 ms in the static block. KickDirtyMicCallback stops waiting for a full kick once
     * this much time has passed since the first partial result.
     */
    static final long KICK_TIMEOUT_MS;
    /**
     * Elapsed-realtime milliseconds of the first partial kick result, or 0 when no kick is being
     * timed. kickDirtyMicBeforeLive and KickDirtyMicCallback both write it.
     */
    long kickStartTime;

    public PcMicconnectController(final Context context, final AppInfo appInfo, final RequestSender requestSender, final NetworkTimeoutManager networkTimeoutManager, final StatusListener statusListener, final MicConnectServiceImpl micConnectService, final ListenerDelegate listenerDelegate, final int n) {
        super(context, appInfo, requestSender, networkTimeoutManager, statusListener, micConnectService, listenerDelegate, n);
    }

    @Override
    protected MicLinkInviteConfirm buildAckMessage(final MicLinkInviteAck micLinkInviteAck) {
        final MicLinkInviteConfirm micLinkInviteConfirm = new MicLinkInviteConfirm();
        micLinkInviteConfirm.sessionId = micLinkInviteAck.sessionId;
        micLinkInviteConfirm.protoMicType = micLinkInviteAck.protoMicType;
        micLinkInviteConfirm.roomId = micLinkInviteAck.roomId;
        micLinkInviteConfirm.fromUid = this.sdkConfig.getUid();
        micLinkInviteConfirm.targetUid = micLinkInviteAck.targetUid;
        micLinkInviteConfirm.micNum = micLinkInviteAck.micNum;
        MediaIndexInfo mediaIndexInfo = null;
        try {
            mediaIndexInfo = this.roomOperator.getMediaIndexInfo();
        }
        catch (RemoteException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        if (mediaIndexInfo != null) {
            micLinkInviteConfirm.videoIndex = mediaIndexInfo.videoIndex;
            micLinkInviteConfirm.audioIndex = mediaIndexInfo.audioIndex;
        }
        return micLinkInviteConfirm;
    }

    /**
     * Wraps the two arrays in a MediaIndexInfo and pushes it to the room operator. A
     * RemoteException is only printed, so callers never see a failure.
     */
    void sendMediaIndex(byte[] audioIndex, byte[] videoIndex) {
        MediaIndexInfo mediaIndexInfo = new MediaIndexInfo();
        mediaIndexInfo.audioIndex = audioIndex;
        mediaIndexInfo.videoIndex = videoIndex;
        try {
            this.roomOperator.notifyMediaIndexChanged(mediaIndexInfo);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void handleMicLinkStop(final MicLinkStop micLinkStop) {
        super.handleMicLinkStop(micLinkStop);
        // Base handling runs first, and only then are the indexes carried by the stop message
        // forwarded.
        this.sendMediaIndex(micLinkStop.audioIndex, micLinkStop.videoIndex);
    }

    @Override
    public void handleMicLinkNotify(final MicLinkStopAck micLinkStopAck) {
        // Unlike handleMicLinkStop, this does not call a base method; it only forwards the indexes
        // in the ack.
        this.sendMediaIndex(micLinkStopAck.audioIndex, micLinkStopAck.videoIndex);
    }

    /**
     * Sends null for both arrays. KickDirtyMicCallback calls this once a kick has finished.
     */
    final void resetMediaIndex() {
        this.sendMediaIndex(null, null);
    }

    /**
     * Base handling always runs first. Status 4 goes back to idle and announces the hang-up, and
     * status 1 marks the link connected. Every other status gets only the base handling.
     */
    @Override
    public void handleMicStatus(final MicUserStatus micUserStatus) {
        // Passed as the second argument of buildFlags, and set to true only when the session is
        // not in the foreground.
        boolean flag = false;
        LevelLogFacade.debug("PCMicconnectImpl", "onMicStatusPush MicUserStatus:" + micUserStatus);
        super.handleMicStatus(micUserStatus);
        if (micUserStatus.status == 4) {
            this.signalState = MicconnectSignalState.SIGNAL_STATE_IDLE;
            try {
                // The dirty mic is kicked only in our own room, and before the hang-up is announced.
                if (this.myRoom) {
                    this.kickDirtyMicBeforeLive();
                }
                this.roomOperator.onHangup(this.info.mMicSeat, this.controllerType, this.info.mRoomId, 0);
                this.stateListener.notifyMicLinkResult(this.info.mMicSeat, this.controllerType);
            }
            catch (RemoteException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
            // This is outside the try block, so the flags update still happens if onHangup throws.
            this.stateListener.updateMicFlags(this.getControllerType(), 16);
        }
        else if (micUserStatus.status == 1) {
            this.stateListener.notifyMicConnectState(this.getControllerType(), 8);
            // In our own room while still alerting, the link becomes connected and the pending
            // invite callback, if set, gets 0.
            if (this.myRoom && this.signalState == MicconnectSignalState.SIGNAL_STATE_ALERTING) {
                this.signalState = MicconnectSignalState.SIGNAL_STATE_CONNECTED;
                if (this.inviteCallback != null) {
                    try {
                        this.inviteCallback.onResult(0);
                    }
                    catch (RemoteException ex2) {
                        ThrowableExtension.printStackTrace(ex2);
                    }
                }
            }
            else {
                // In every other case the link is marked connected, and the pushed status is then
                // checked against local state.
                this.signalState = MicconnectSignalState.SIGNAL_STATE_CONNECTED;
                SessionState sessionState = this.stateListener.getSessionState();
                if (sessionState != null) {
                    if (this.myRoom) {
                        LevelLogFacade.info("PCMicconnectImpl", " isForeground:" + sessionState.isForeground() + " getMicconnectInfo():" + this.getInfo().toString());
                        // In our own room, any of three mismatches sends a corrective ack and
                        // returns before local info is updated: the mic type differs,
                        // isAudioEnabled equals the foreground state, or the status type is not 1.
                        // Example: in the foreground with isAudioEnabled true, the ack is sent.
                        if (micUserStatus.getMicType() != this.getInfo().mMicconectType || micUserStatus.isAudioEnabled() == sessionState.isForeground() || micUserStatus.getStatusType() != 1) {
                            if (!sessionState.isForeground()) {
                                flag = true;
                            }
                            // The ack carries our own mic type and isBroadcasterMicOff rather than
                            // the pushed values, with 1 both as its status byte and as the third
                            // buildFlags argument.
                            this.stateListener.sendMicStatusAck(this.getInfo().mRoomId, this.info.mMicSeat, micUserStatus.uid, this.controllerType, (byte) 1, MicUserStatus.buildFlags(this.getInfo().mMicconectType, flag, 1, this.getInfo().isBroadcasterMicOff));
                            return;
                        }
                    }
                }
                // Reached when the status matches, when there is no session state, or when this is
                // not our own room; the pushed values are stored and the room operator is told.
                this.getInfo().mMicconectType = micUserStatus.getMicType();
                this.getInfo().isAbsent = micUserStatus.isAudioEnabled();
                this.getInfo().isBroadcasterMicOff = micUserStatus.isVideo();
                try {
                    this.roomOperator.onMicconnectInfoPush(this.info.mMicSeat, this.controllerType, this.info.mRoomId, this.info.mLinkMode, this.stateListener.getMediaType());
                }
                catch (RemoteException ex4) {
                    ThrowableExtension.printStackTrace(ex4);
                }
            }
        }
    }

    @Override
    public void handleStatusTime(final MicUserStatusTimeV2 micUserStatusTimeV2, final long n, final int n2) {
        super.handleStatusTime(micUserStatusTimeV2, n, n2);
        // After the base handling, a time report always marks the link connected and copies the
        // actual mic type and the absent and mic-off flags before the room operator is notified.
        this.signalState = MicconnectSignalState.SIGNAL_STATE_CONNECTED;
        this.getInfo().mMicconectType = micUserStatusTimeV2.getActualMicType();
        this.getInfo().isAbsent = micUserStatusTimeV2.isAbsent();
        this.getInfo().isBroadcasterMicOff = micUserStatusTimeV2.isBroadcasterMicOff();
        try {
            this.roomOperator.notifyMicStatus(this.info.mMicSeat, this.controllerType, micUserStatusTimeV2.uid, micUserStatusTimeV2.protoMicType, this.info.mRoomId, this.info.mLinkMode, this.stateListener.getMediaType());
        }
        catch (RemoteException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    public void onSwitchType(final long n, final byte b) {
        // Logs the caller's stack trace so the log shows where the hang-up came from.
        LevelLogFacade.debug("PCMicconnectImpl", "hangup:" + Log.getStackTraceString(new Throwable()));
        // Local state goes idle and the link result is announced before the stop request is sent,
        // so neither waits for the server.
        this.signalState = MicconnectSignalState.SIGNAL_STATE_IDLE;
        this.stateListener.notifyMicLinkResult(this.info.mMicSeat, this.controllerType);
        final MicLinkStop micLinkStop = new MicLinkStop();
        // The session id field carries this controller's type.
        micLinkStop.sessionId = this.controllerType;
        micLinkStop.roomId = n;
        micLinkStop.fromUid = this.sdkConfig.getUid();
        micLinkStop.targetUid = this.getPeerUid();
        short mMicSeat;
        // While still inviting, seat 0 is sent in place of the stored seat.
        if (this.isInviting()) {
            mMicSeat = 0;
        }
        else {
            mMicSeat = this.getInfo().mMicSeat;
        }
        micLinkStop.micNum = mMicSeat;
        micLinkStop.reason = b;
        // HangupCallback passes the ack to the state listener, or on timeout kicks the dirty mic.
        this.requestSender.send(micLinkStop, new HangupCallback(this, micLinkStop));
        LevelLogFacade.debug("PCMicconnectImpl", "hangup msg:" + micLinkStop.toString());
    }

    /**
     * Builds a PcRoomIdNotify from the room owner, the mic uid as the PC uid, and the given
     * position and reserve values. It sends the notify through the state listener for that uid,
     * with a SmallFramePosCallback made from this controller, the listener and the notify.
     */
    public void notifySmallFramePos(final int n, final long roomId, final int posX, final int posY, final int reserve1, final int reserve2, final NotifyPCSmallFramePosListener notifyPCSmallFramePosListener) {
        final PcRoomIdNotify notify = new PcRoomIdNotify();
        notify.roomId = roomId;
        notify.sessionId = n;
        notify.roomOwnerUid = this.ownerUid;
        notify.pcUid = this.getMicUid();
        notify.posX = posX;
        notify.posY = posY;
        notify.reserve1 = reserve1;
        notify.reserve2 = reserve2;
        LevelLogFacade.debug("PCMicconnectImpl", "notifyPCSmallFramePos " + notify.toString());
        this.stateListener.sendSmallFramePos(this.getMicUid(), notify, new SmallFramePosCallback(this, notifyPCSmallFramePosListener, notify));
    }

    static {
        KICK_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10L);
    }

    final void kickDirtyMicBeforeLive() {
        // Clearing the clock here means each new kick times its partial results from scratch.
        this.kickStartTime = 0L;
        LevelLogFacade.debug("PCMicconnectImpl", "kickDirtyMicBeforeLive dirtyMicUid:" + this.getMicUid());
        // The kick targets the current mic uid in the current room, and KickDirtyMicCallback
        // reports back into this controller.
        this.stateListener.kickDirtyMic(this.getInfo().mRoomId, this.getMicUid(), new KickDirtyMicCallback(this));
    }
}
