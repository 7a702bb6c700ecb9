/*
 * Mic-link controller for an ordinary user, built on BaseMicconnectImpl. Its invite confirmations
 * are built from the ack alone. It handles mic status pushes by setting signalState to idle or
 * connected and then sending a status ack, storing the pushed values, or reporting a seat change.
 * It hangs up by sending a MicLinkStop whose reply UserHangupCallback handles.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.SessionState;
import sg.bigo.live.room.proto.micconnect.MicLinkInviteAck;
import sg.bigo.live.room.proto.micconnect.MicLinkInviteConfirm;
import sg.bigo.live.room.proto.micconnect.MicLinkStop;
import sg.bigo.live.room.proto.micconnect.MicUserStatus;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.timeout.NetworkTimeoutManager;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.model.StatusListener;

public class UserMicconnectController extends BaseMicconnectImpl {
    public UserMicconnectController(final Context context, final AppInfo appInfo, final RequestSender requestSender, final NetworkTimeoutManager networkTimeoutManager, final StatusListener statusListener, final MicConnectServiceImpl micConnectService, final ListenerDelegate listenerDelegate, final int n) {
        super(context, appInfo, requestSender, networkTimeoutManager, statusListener, micConnectService, listenerDelegate, n);
    }

    /**
     * mLinkMode is later sent in status acks and in onMicconnectInfoPush.
     */
    public void setLinkMode(final int mLinkMode) {
        this.getInfo().mLinkMode = mLinkMode;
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
        return micLinkInviteConfirm;
    }

    @Override
    public void handleMicStatus(final MicUserStatus micUserStatus) {
        // This never changes, so the buildFlags argument below reduces to whether the session is
        // in the background.
        boolean flag = true;
        super.handleMicStatus(micUserStatus);
        LevelLogFacade.debug("UserMicconnectImpl", "MicStatusPush MicUserStatus:" + micUserStatus);
        // Both 4 and 3 end the link. The hang-up is announced and the mic flags are updated even if
        // the remote calls throw.
        if (micUserStatus.status == 4 || micUserStatus.status == 3) {
            this.signalState = MicconnectSignalState.SIGNAL_STATE_IDLE;
            try {
                this.roomOperator.onHangup(this.info.mMicSeat, this.controllerType, this.info.mRoomId, 0);
                this.stateListener.notifyMicLinkResult(this.info.mMicSeat, this.controllerType);
            }
            catch (RemoteException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
            this.stateListener.updateMicFlags(this.getControllerType(), 16);
        }
        else if (micUserStatus.status == 1 || micUserStatus.status == 2) {
            this.stateListener.notifyMicConnectState(this.getControllerType(), 8);
            // Outside our own room, or when not alerting, the push updates an existing link; the
            // else branch answers a pending invite instead.
            if (!this.myRoom || this.signalState != MicconnectSignalState.SIGNAL_STATE_ALERTING) {
                this.signalState = MicconnectSignalState.SIGNAL_STATE_CONNECTED;
                // Outside our own room, or when the mic type is unchanged, the status is checked
                // and stored. In our own room, a type change goes to the seat-changed branch.
                if (!this.myRoom || this.getInfo().mMicconectType == micUserStatus.getMicType()) {
                    // Only a push about the local user can trigger a corrective ack.
                    if (micUserStatus.uid == this.sdkConfig.getUid()) {
                        final SessionState sessionState = this.stateListener.getSessionState();
                        if (sessionState != null) {
                            LevelLogFacade.info("UserMicconnectImpl", "getMicconnectInfo():" + this.getInfo().toString());
                            LevelLogFacade.info("UserMicconnectImpl", "status.getActualMicType:" + micUserStatus.getMicType() + " getInfo.protoMicType:" + this.getInfo().mMicconectType + " status.isAbsent:" + micUserStatus.isAudioEnabled() + " isForeground:" + sessionState.isForeground());
                            // An ack is sent and the method returns when the pushed type differs
                            // from ours or isAudioEnabled equals the foreground state. Example: in
                            // the foreground, isAudioEnabled false goes on to storing, while
                            // isAudioEnabled true sends the ack.
                            if (micUserStatus.getMicType() != this.getInfo().mMicconectType || micUserStatus.isAudioEnabled() == sessionState.isForeground()) {
                                // The ack echoes the pushed status and carries our own mic type
                                // and link mode, with false as the last buildFlags argument.
                                this.stateListener.sendMicStatusAck(this.getInfo().mRoomId, this.info.mMicSeat, micUserStatus.uid, this.controllerType, micUserStatus.status, MicUserStatus.buildFlags(this.getInfo().mMicconectType, !sessionState.isForeground() && flag, this.getInfo().mLinkMode, false));
                                return;
                            }
                        }
                    }
                    this.getInfo().mMicconectType = micUserStatus.getMicType();
                    this.getInfo().isAbsent = micUserStatus.isAudioEnabled();
                    // Unlike the PC controller, this path stores isLinking in isMuted and leaves
                    // isBroadcasterMicOff untouched.
                    this.getInfo().isMuted = micUserStatus.isLinking();
                    try {
                        this.roomOperator.onMicconnectInfoPush(this.info.mMicSeat, this.controllerType, this.info.mRoomId, this.info.mLinkMode, this.stateListener.getMediaType());
                    }
                    catch (RemoteException ex2) {
                        ThrowableExtension.printStackTrace(ex2);
                    }
                }
                else {
                    // In our own room, a changed mic type is stored and reported as a seat change
                    // for the current mic uid instead of as an info push, and isMuted is not
                    // updated.
                    this.getInfo().mMicconectType = micUserStatus.getMicType();
                    this.getInfo().isAbsent = micUserStatus.isAudioEnabled();
                    try {
                        this.roomOperator.notifyMicSeatChanged(this.info.mMicSeat, this.controllerType, this.getInfo().mRoomId, this.getMicUid(), this.getInfo().mMicconectType);
                    }
                    catch (RemoteException ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                }
            }
            else {
                // In our own room while alerting, the link becomes connected and the pending
                // invite callback, if set, gets 0.
                this.signalState = MicconnectSignalState.SIGNAL_STATE_CONNECTED;
                if (this.inviteCallback != null) {
                    try {
                        this.inviteCallback.onResult(0);
                    }
                    catch (RemoteException ex4) {
                        ThrowableExtension.printStackTrace(ex4);
                    }
                }
            }
        }
    }

    @Override
    public void onSwitchType(final long n, final byte b) {
        LevelLogFacade.debug("UserMicconnectImpl", "hangup:" + Log.getStackTraceString(new Throwable()));
        // Local state goes idle and the link result is announced before the stop request goes out.
        this.signalState = MicconnectSignalState.SIGNAL_STATE_IDLE;
        this.stateListener.notifyMicLinkResult(this.info.mMicSeat, this.controllerType);
        final MicLinkStop micLinkStop = new MicLinkStop();
        micLinkStop.sessionId = this.controllerType;
        micLinkStop.roomId = n;
        micLinkStop.fromUid = this.sdkConfig.getUid();
        micLinkStop.targetUid = this.getPeerUid();
        short mMicSeat;
        // While inviting, seat 0 is sent in place of the stored seat.
        if (this.isInviting()) {
            mMicSeat = 0;
        }
        else {
            mMicSeat = this.getInfo().mMicSeat;
        }
        micLinkStop.micNum = mMicSeat;
        micLinkStop.reason = b;
        // This variant replies through UserHangupCallback and logs the message at info level
        // rather than debug.
        this.requestSender.send(micLinkStop, new UserHangupCallback(this, micLinkStop));
        LevelLogFacade.info("UserMicconnectImpl", "hangup msg:" + micLinkStop.toString());
    }
}
