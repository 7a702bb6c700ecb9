/*
 * Drives the signalling for one mic-link session of a given controller type through a state
 * machine held in signalState. When inviting, invite moves to INVITING, handleInviteAck moves to
 * ALERTING and sends a subclass-built confirm, and handleInviteRes settles on CONNECTED or IDLE.
 * When invited, handleInviteConfirm stores the invite and arms a timeout, then accept or reject
 * answers it. Sequence numbers kept from requests and timeouts let later messages cancel pending
 * timeouts, while stateListener receives seat releases and step and stop reports and roomOperator
 * receives incoming-invite and link-end events.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.content.Context;
import android.os.RemoteException;
import android.support.annotation.CallSuper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.live.room.SessionState;
import sg.bigo.live.room.ipc.IIntResultListener;
import sg.bigo.live.room.proto.micconnect.MicLinkInviteAck;
import sg.bigo.live.room.proto.micconnect.MicLinkInviteConfirm;
import sg.bigo.live.room.proto.micconnect.MicLinkInviteConfirmAck;
import sg.bigo.live.room.proto.micconnect.MicLinkInviteRequest;
import sg.bigo.live.room.proto.micconnect.MicLinkInviteRes;
import sg.bigo.live.room.proto.micconnect.MicLinkInviteResAck;
import sg.bigo.live.room.proto.micconnect.MicLinkStop;
import sg.bigo.live.room.proto.micconnect.MicLinkStopAck;
import sg.bigo.live.room.proto.micconnect.MicTypeSwitchReq;
import sg.bigo.live.room.proto.micconnect.MicTypeSwitchRes;
import sg.bigo.live.room.proto.micconnect.MicUserStatus;
import sg.bigo.live.room.proto.micconnect.MicUserStatusTimeV2;
import sg.bigo.live.room.stat.miclink.MicLinkStat;
import sg.bigo.sdk.network.timeout.NetworkTimeoutManager;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.model.StatusListener;

/**
 * Subclasses supply buildAckMessage and onSwitchType; overrides of handleMicStatus and
 * handleMicLinkStop must call the base version, which does the timeout cancelling and seat
 * release.
 */
public abstract class BaseMicconnectImpl {
   protected final Context context;
   protected final RequestSender requestSender;
   protected final NetworkTimeoutManager networkManager;
   protected final StatusListener uidProvider;
   protected final MicConnectServiceImpl stateListener;
   protected final MicconnectInfo info;
   protected final AppInfo sdkConfig;
   protected final ListenerDelegate roomOperator;
   /**
    * Sent as sessionId in invite and reply messages and passed with every seat release and every
    * step or stop report.
    */
   protected final int controllerType;
   /**
    * Snapshot of the session owner taken in the constructor; 0 when the session state was null
    * then, and never refreshed afterwards.
    */
   protected final int ownerUid;
   /**
    * Also fixed at construction: false when the session state was null.
    */
   protected final boolean myRoom;
   /**
    * Cached once from sdkConfig; invite and accept read sdkConfig.uid() again instead of using
    * this value.
    */
   protected final int selfUid;
   /**
    * Every instance starts IDLE; the enum below lists which handler sets each state.
    */
   protected MicconnectSignalState signalState = MicconnectSignalState.SIGNAL_STATE_IDLE;
   /**
    * Set by invite and answered by handleInviteAck, handleInviteConfirmAck or handleInviteRes; it
    * may be null, and each use checks for that.
    */
   protected IIntResultListener inviteCallback;
   /**
    * Sequence of the incoming-invite timeout; accept and reject cancel it with this value.
    */
   protected int confirmSeq;
   /**
    * Sequence of the outgoing invite request, whose 45 s timeout handleMicStatus and
    * handleInviteRes cancel.
    */
   protected int inviteSeq;
   /**
    * Null until handleInviteConfirm stores an invite; getInviteType, accept and reject read fields
    * from it, so they need an incoming invite first.
    */
   protected MicLinkInviteConfirm pendingInvite;
   /**
    * Kept after accept, which has already reported 0 through it before the reply is sent.
    */
   protected IIntResultListener acceptCallback;
   final boolean initialized = true;

   protected abstract MicLinkInviteConfirm buildAckMessage(MicLinkInviteAck ack);

   /**
    * Builds an empty MicconnectInfo for this session and reads the owner uid and room ownership
    * once from the current session state.
    */
   public BaseMicconnectImpl(Context context, AppInfo sdkConfig, RequestSender requestSender, NetworkTimeoutManager networkTimeoutManager, StatusListener uidProvider, MicConnectServiceImpl stateListener, ListenerDelegate roomOperator, int controllerType) {
      this.context = context;
      this.sdkConfig = sdkConfig;
      this.requestSender = requestSender;
      this.networkManager = networkTimeoutManager;
      this.uidProvider = uidProvider;
      this.stateListener = stateListener;
      this.roomOperator = roomOperator;
      this.controllerType = controllerType;
      this.info = new MicconnectInfo();
      SessionState session = stateListener.getSessionState();
      if (session != null) {
         this.ownerUid = session.ownerUid();
         this.myRoom = session.isMyRoom();
      } else {
         this.ownerUid = 0;
         this.myRoom = false;
      }

      this.selfUid = sdkConfig.uid();
   }

   /**
    * Only usable after handleInviteConfirm has stored pendingInvite.
    */
   public byte getInviteType() {
      return this.pendingInvite.inviteType;
   }

   public MicconnectInfo getInfo() {
      return this.info;
   }

   public MicconnectSignalState getSignalState() {
      return this.signalState;
   }

   public boolean isInviting() {
      return this.signalState == MicconnectSignalState.SIGNAL_STATE_INVITING;
   }

   public int getControllerType() {
      return this.controllerType;
   }

   public int getMicUid() {
      return this.info != null ? this.info.micUid : 0;
   }

   /**
    * Sends the invite with a 45000 ms timeout handled by InviteRequestCallback, reports it, then
    * marks INVITING and keeps the request sequence for later cancelling; MicUserStatus.buildFlags
    * packs the mic type and media index into one value.
    */
   public void invite(long roomId, int micSeat, int toUid, int protoMicType, int mediaIndex, int inviteType, IIntResultListener callback) {
      this.inviteCallback = callback;
      MicLinkInviteRequest inviteRequest = new MicLinkInviteRequest();
      inviteRequest.sessionId = this.controllerType;
      inviteRequest.protoMicType = MicUserStatus.buildFlags(protoMicType, mediaIndex);
      inviteRequest.roomId = roomId;
      inviteRequest.fromUid = this.sdkConfig.uid();
      inviteRequest.targetUid = toUid;
      inviteRequest.micNum = (short)micSeat;
      inviteRequest.inviteType = inviteType;
      this.requestSender.sendWithTimeout(inviteRequest, new InviteRequestCallback(this, roomId, callback), 45000, 2);
      // The reported mic uid and seat come from the invite target.
      this.stateListener.reportInvite(this.controllerType, MicLinkStat.toStatMicType(mediaIndex), (byte)0, toUid, (short)micSeat);
      sg.bigo.log.LevelLogFacade.info("BaseMicconnectImpl", "invite " + inviteRequest.toString());
      this.signalState = MicconnectSignalState.SIGNAL_STATE_INVITING;
      this.inviteSeq = inviteRequest.seq();
   }

   /**
    * Builds the confirm through the subclass from the server's ack and sends it with a 30000 ms
    * timeout handled by InviteConfirmCallback.
    */
   private void sendInviteConfirm(MicLinkInviteAck ack) {
      MicLinkInviteConfirm inviteConfirm = this.buildAckMessage(ack);
      this.requestSender.sendWithTimeout(inviteConfirm, new InviteConfirmCallback(this, ack), 30000, 2);
      sg.bigo.log.LevelLogFacade.info("BaseMicconnectImpl", "inviteConfirm " + inviteConfirm.toString());
      this.signalState = MicconnectSignalState.SIGNAL_STATE_ALERTING;
   }

   public abstract void onSwitchType(long roomId, byte type);

   /**
    * A non-zero resCode ends the invite: back to IDLE, the seat already held in info (not
    * ack.micNum) is released and the code is passed to inviteCallback. Zero moves to ALERTING,
    * adopts the server's seat, sends the confirm and reports step 3.
    */
   public void handleInviteAck(MicLinkInviteAck ack) {
      sg.bigo.log.LevelLogFacade.debug("BaseMicconnectImpl", "handleMicLinkInviteAck PCS_MicLinkInviteAck:" + ack);
      if (ack.resCode != 0) {
         this.signalState = MicconnectSignalState.SIGNAL_STATE_IDLE;
         this.stateListener.releaseMic(this.info.mMicSeat, this.controllerType);
         if (this.inviteCallback != null) {
            try {
               this.inviteCallback.onError(ack.resCode);
            } catch (RemoteException e) {
               ThrowableExtension.printStackTrace(e);
            }
         }
      } else {
         this.signalState = MicconnectSignalState.SIGNAL_STATE_ALERTING;
         // The seat is stored before the confirm is built, so buildAckMessage can read it; e.g.
         // resCode 0 with micNum 2 leaves info.mMicSeat at 2.
         this.info.mMicSeat = ack.micNum;
         this.sendInviteConfirm(ack);
         this.stateListener.reportStep(this.getControllerType(), 3);
      }
   }

   /**
    * Step 5 is reported for every ack; the rest runs only when the state is INVITING,
    * INVITE_INCOMING or IDLE, and then resets to IDLE, releases the seat, asks the subclass to
    * switch to type 0 and reports error -1.
    */
   public void handleInviteConfirmAck(MicLinkInviteConfirmAck ack) {
      sg.bigo.log.LevelLogFacade.info("BaseMicconnectImpl", "handleMicLinkInviteConfirmAck :" + ack);
      this.stateListener.reportStep(this.getControllerType(), 5);
      if (this.signalState != MicconnectSignalState.SIGNAL_STATE_ALERTING && this.signalState != MicconnectSignalState.SIGNAL_STATE_CONNECTED) {
         sg.bigo.log.LevelLogFacade.error("BaseMicconnectImpl", "handleMicLinkInviteConfirmAck but signal state is not alerting or connected, release impl");
         this.signalState = MicconnectSignalState.SIGNAL_STATE_IDLE;
         this.stateListener.releaseMic(this.info.mMicSeat, this.controllerType);
         this.onSwitchType(ack.roomId, (byte)0);
         if (this.inviteCallback != null) {
            try {
               this.inviteCallback.onError(-1);
            } catch (RemoteException e) {
               ThrowableExtension.printStackTrace(e);
            }
         }
      }

   }

   /**
    * Status 1 or 2 arriving while ALERTING cancels the outgoing invite's timeout and leaves the
    * state unchanged; e.g. status 2 in ALERTING cancels inviteSeq, while status 2 in CONNECTED
    * does nothing here.
    */
   @CallSuper
   public void handleMicStatus(MicUserStatus status) {
      if ((status.status == 1 || status.status == 2) && this.signalState == MicconnectSignalState.SIGNAL_STATE_ALERTING) {
         this.networkManager.cancel(this.inviteSeq);
      }

   }

   /**
    * Empty hook for subclasses.
    */
   public void handleStatusTime(MicUserStatusTimeV2 status, long left, int right) {
   }

   /**
    * Incoming invite: it is kept for accept and reject, then announced, then a 45 s timeout is
    * armed. The timeout is armed even if the announcement throws RemoteException.
    */
   public void handleInviteConfirm(MicLinkInviteConfirm confirm) {
      sg.bigo.log.LevelLogFacade.debug("BaseMicconnectImpl", "handleMicLinkInviteConfirm " + confirm);
      this.pendingInvite = confirm;
      this.signalState = MicconnectSignalState.SIGNAL_STATE_INVITE_INCOMING;
      // The invited seat is kept so accept and reject can echo it back in their reply.
      this.info.mMicSeat = confirm.micNum;

      try {
         this.roomOperator.onIncomingInvite(this.info.mMicSeat, this.getControllerType(), confirm.roomId, confirm.fromUid, confirm.protoMicType, this.stateListener.currentLinkMode(), confirm.inviteType);
      } catch (RemoteException e) {
         ThrowableExtension.printStackTrace(e);
      }

      // confirmSeq is the handle accept and reject use to cancel this timeout;
      // IncomingInviteTimeout receives the stored invite.
      NetworkTimeoutManager.Request request = this.networkManager.obtainRequest();
      request.owner = this;
      this.confirmSeq = request.seq;
      this.networkManager.schedule(request, new IncomingInviteTimeout(this, confirm), 45000);

   }

   /**
    * Only IDLE is refused, with error 1 and nothing sent; any other state, not just
    * INVITE_INCOMING, is treated as answering the stored invite. The callback gets 0 before the
    * reply is even sent, then the timeout is cancelled and an opRes 0 reply carries the invite's
    * mic type and the stored seat, and step 6 is reported.
    */
   public void accept(long roomId, int from, IIntResultListener callback) {
      sg.bigo.log.LevelLogFacade.info("BaseMicconnectImpl", "accept roomId:" + roomId + " from:" + from);
      if (this.signalState == MicconnectSignalState.SIGNAL_STATE_IDLE) {
         if (callback != null) {
            try {
               callback.onError(1);
            } catch (RemoteException e) {
               ThrowableExtension.printStackTrace(e);
            }
         }

      } else {
         this.signalState = MicconnectSignalState.SIGNAL_STATE_CONNECTED;
         this.acceptCallback = callback;
         try {
            if (this.acceptCallback != null) {
               this.acceptCallback.onResult(0);
            }
         } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
         }

         this.networkManager.cancel(this.confirmSeq);
         MicLinkInviteRes res = new MicLinkInviteRes();
         res.sessionId = this.controllerType;
         res.roomId = roomId;
         res.fromUid = from;
         res.targetUid = this.sdkConfig.uid();
         res.protoMicType = this.pendingInvite.protoMicType;
         res.micNum = this.info.mMicSeat;
         res.opRes = 0;
         this.requestSender.send(res, new AcceptResCallback(this));
         sg.bigo.log.LevelLogFacade.info("BaseMicconnectImpl", "accept msg:" + res.toString());
         this.stateListener.reportStep(this.getControllerType(), 6);
      }
   }

   /**
    * No state check: the session goes IDLE at once, the incoming-invite timeout is cancelled and
    * an opRes 1 reply with the stored mic type and seat is sent, followed by step 6 and stop
    * reason 12.
    */
   public void reject(long roomId, int from) {
      sg.bigo.log.LevelLogFacade.info("BaseMicconnectImpl", "reject roomId:" + roomId + " from:" + from);
      this.signalState = MicconnectSignalState.SIGNAL_STATE_IDLE;
      this.networkManager.cancel(this.confirmSeq);
      MicLinkInviteRes res = new MicLinkInviteRes();
      res.sessionId = this.controllerType;
      res.roomId = roomId;
      res.fromUid = from;
      res.targetUid = this.sdkConfig.uid();
      res.protoMicType = this.pendingInvite.protoMicType;
      res.micNum = this.info.mMicSeat;
      res.opRes = 1;
      this.requestSender.send(res, new RejectResCallback(this));
      sg.bigo.log.LevelLogFacade.info("BaseMicconnectImpl", "reject msg:" + res.toString());
      this.stateListener.reportStep(this.getControllerType(), 6);
      this.stateListener.reportStop(this.getControllerType(), 12);
   }

   /**
    * Step 7 is reported and the invite timeout cancelled whatever the state; only ALERTING changes
    * anything, and every other state just logs.
    */
   public void handleInviteRes(MicLinkInviteRes res) {
      sg.bigo.log.LevelLogFacade.info("BaseMicconnectImpl", "handleMicLinkInviteRes :" + res + " signalState:" + this.signalState);
      this.stateListener.reportStep(this.getControllerType(), 7);
      this.networkManager.cancel(this.inviteSeq);
      switch(this.signalState) {
      case SIGNAL_STATE_CONNECTED:
         sg.bigo.log.LevelLogFacade.info("BaseMicconnectImpl", "handleMicLinkInviteRes but it's already connected, ignore");
         break;
      case SIGNAL_STATE_IDLE:
      case SIGNAL_STATE_INVITING:
      case SIGNAL_STATE_INVITE_INCOMING:
         sg.bigo.log.LevelLogFacade.error("BaseMicconnectImpl", "handleMicLinkInviteRes :" + res + " it should never come here while signalState is:" + this.signalState);
         break;
      case SIGNAL_STATE_ALERTING:
         // opRes 0 connects and reports 0; opRes 1 releases the seat, reports error 6 and stop 13;
         // any other opRes leaves the session ALERTING with no callback.
         if (res.opRes == 0) {
            this.signalState = MicconnectSignalState.SIGNAL_STATE_CONNECTED;
            if (this.inviteCallback != null) {
               try {
                  this.inviteCallback.onResult(0);
               } catch (RemoteException e) {
                  ThrowableExtension.printStackTrace(e);
               }
            }
         } else if (res.opRes == 1) {
            this.signalState = MicconnectSignalState.SIGNAL_STATE_IDLE;
            this.stateListener.releaseMic(this.info.mMicSeat, this.controllerType);
            if (this.inviteCallback != null) {
               try {
                  this.inviteCallback.onError(6);
               } catch (RemoteException e) {
                  ThrowableExtension.printStackTrace(e);
               }
            }

            this.stateListener.reportStop(this.getControllerType(), 13);
         }
      }

   }

   /**
    * Only non-zero result codes act, and they use the ack's seat rather than info's. The state
    * reset and seat release follow onMicLinkEnd inside the try, so if that call throws
    * RemoteException the session keeps its state and seat.
    */
   public void handleMicLinkError(MicLinkInviteResAck ack) {
      if (ack.resCode != 0) {
         try {
            this.roomOperator.onMicLinkEnd(ack.micNum, this.controllerType, this.info.mRoomId, ack.resCode);
            this.signalState = MicconnectSignalState.SIGNAL_STATE_IDLE;
            this.stateListener.releaseMic(ack.micNum, this.controllerType);
         } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
         }

      }
   }

   /**
    * From IDLE only the seat is released, with no stop report. Otherwise roomOperator is told of
    * the end first, and the reset and release follow only if that call returns; a null
    * roomOperator leaves the state untouched, and stop reason 15 is reported in both of these
    * cases.
    */
   @CallSuper
   public void handleMicLinkStop(MicLinkStop stop) {
      sg.bigo.log.LevelLogFacade.debug("BaseMicconnectImpl", "handleMicLinkStop " + stop);
      if (this.signalState == MicconnectSignalState.SIGNAL_STATE_IDLE) {
         this.stateListener.releaseMic(this.info.mMicSeat, this.controllerType);
      } else {
         if (this.roomOperator != null) {
            try {
               this.roomOperator.onMicLinkEnd(this.info.mMicSeat, this.controllerType, stop.roomId, stop.reason);
               this.signalState = MicconnectSignalState.SIGNAL_STATE_IDLE;
               this.stateListener.releaseMic(this.info.mMicSeat, this.controllerType);
            } catch (RemoteException e) {
               ThrowableExtension.printStackTrace(e);
            }
         }

         this.stateListener.reportStop(this.getControllerType(), 15);
      }
   }

   /**
    * Empty hook for subclasses.
    */
   public void handleMicLinkNotify(MicLinkStopAck micLinkStopAck) {
   }

   /**
    * Asks the server to change the mic type for info's room and mic user; SwitchTypeCallback
    * passes the response to stateListener and only logs a timeout.
    */
   protected void sendTypeSwitch(byte type) {
      MicTypeSwitchReq req = new MicTypeSwitchReq();
      req.roomId = this.info.mRoomId;
      req.uid = this.info.micUid;
      req.protoMicType = type;
      this.requestSender.send(req, new SwitchTypeCallback(this));
      sg.bigo.log.LevelLogFacade.info("BaseMicconnectImpl", "switchType msg:" + req.toString());
   }

   public void handleTypeSwitchRes(MicTypeSwitchRes res) {
      sg.bigo.log.LevelLogFacade.info("BaseMicconnectImpl", "handleMicTypeSwitchRes PCS_MicTypeSwitchRes:" + res);
   }

   /**
    * Non-zero only when the current uid equals the owner snapshot; it then returns the other party
    * from info: info.ownerUid if self is the mic user, else info.micUid. E.g. owner 100, self 100
    * and micUid 200 give 200; self 300 gives 0.
    */
   protected int getPeerUid() {
      int uid = this.sdkConfig.uid();
      return uid == this.ownerUid ? (uid == this.getInfo().micUid ? this.getInfo().ownerUid : this.getInfo().micUid) : 0;
   }

   public boolean isMyRoom() {
      return this.myRoom;
   }

   /**
    * Compares info's mic user with the uid cached at construction.
    */
   public boolean isMicUidSelf() {
      return this.getMicUid() == this.selfUid;
   }

   /**
    * Updates info, then rebuilds a full status from info's type, absent, link mode and mic-off
    * fields and routes it through handleMicStatus, so subclass overrides of it also run.
    */
   public void setMicconnectType(int type) {
      this.info.mMicconectType = type;
      this.handleMicStatus(MicUserStatus.create(this.info.mMicconectType, this.info.isAbsent, this.info.mLinkMode, this.info.isBroadcasterMicOff));
   }

   /**
    * Same flow as setMicconnectType, with the absent flag changed instead.
    */
   public void setAbsent(boolean isAbsent) {
      this.info.isAbsent = isAbsent;
      this.handleMicStatus(MicUserStatus.create(this.info.mMicconectType, this.info.isAbsent, this.info.mLinkMode, this.info.isBroadcasterMicOff));
   }

   /**
    * INVITING after invite, ALERTING after a successful invite ack, INVITE_INCOMING after
    * handleInviteConfirm, CONNECTED after accept or an opRes 0 reply; IDLE is the initial state
    * and the one most failures, rejects and stops return to.
    */
   enum MicconnectSignalState {
      SIGNAL_STATE_INVITING,
      SIGNAL_STATE_ALERTING,
      SIGNAL_STATE_INVITE_INCOMING,
      SIGNAL_STATE_CONNECTED,
      SIGNAL_STATE_IDLE;
   }
}
