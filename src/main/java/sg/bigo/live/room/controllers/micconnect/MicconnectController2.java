/*
 * Keeps the mic seats of a live room, one controller for each displayed seat, and turns remote
 * mic-link callbacks into changes to those seats and to the audio and video SDKs. Each callback
 * first checks that the session is valid and matches the room. It then finds, creates or releases
 * controllers in the seats array under seatLock; a lookup by session also releases a seat that
 * holds a different session. After a change, refreshRoomMode updates the session's room mode and
 * refreshSdkInfos2 rebuilds the seat layout, player roles and uid list sent to the SDKs. The
 * stored mediaSrcInfo decides what viewers who are not on mic receive. Notifications meant for
 * listeners are posted to the main-thread handler as task objects. In multi-live rooms the owner's
 * raw mic number (ownMicNum) is stored under seat key 0.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.yy.sdk.z.x;
import com.lorlator.mobile.util.PlayerRole;
import com.lorlator.mobile.videosdk.YYVideo;
import com.lorlator.mobile.videosdk.z.z_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import sg.bigo.common.AppState;
import sg.bigo.live.room.LiveRoomConfig;
import sg.bigo.live.room.RoomComponents;
import sg.bigo.live.room.RoomConstants;
import sg.bigo.live.room.RoomSession;
import sg.bigo.live.room.RoomSession2;
import sg.bigo.live.room.SessionState;
import sg.bigo.live.room.controllers.micconnect.MicStateEvent;
import sg.bigo.live.room.controllers.micconnect.multi.MultiMicController;
import sg.bigo.live.room.controllers.micconnect.pc.PcMicController;
import sg.bigo.live.room.data.LastOwnerSessionState;
import sg.bigo.live.room.data.MediaSrcInfo;
import sg.bigo.live.room.media.MediaSessionController;
import sg.bigo.live.room.proto.micconnect.InteractiveTag;
import sg.bigo.live.room.stat.RoomStatHolder;
import sg.bigo.live.room.stat.miclink.MicLinkStat;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.util.AdIdStore;

/**
 * Subclasses supply onMicLinkUpdated, onMicLinkCleared and onRoleChanged; the rest of the seat
 * bookkeeping and SDK pushing lives here.
 */
public abstract class MicconnectController2 implements MicconnectStub {

    public final int emptyIndex = -1;
    /**
     * Static, so it is shared by every instance; when true, the PC exchange getters and setters
     * log the data length, counting null as 0.
     */
    public static boolean verboseLogging = true;
    protected final RoomSession session;
    protected final RoomComponents roomContext;
    /**
     * When run, it clears the owner's reportTask and calls subscribe on every MultiMicController
     * seat; other controller types are passed over, and the visitor never stops the walk early.
     */
    private class ReportMicStateTask implements Runnable{
        public boolean pending;
        MicconnectController2 owner;

        @Override
        public void run() {
            LevelLogFacade.info("MicconnectController", "ReportMicStateTask");
            owner.reportTask = null;
            owner.forEachSeat(new SeatVisitor() {
                @Override
                public boolean visit(int i, int sessionId, MicController micController) {
                    if (micController instanceof MultiMicController) {
                        ((MultiMicController) micController).subscribe();
                    }
                    return false;
                }
            });
        }
    }
    /**
     * May be null; many calls below check for null before using it, and the apply helpers
     * dereference it directly.
     */
    MicconnectApi mediaSink;
    /**
     * Stored only while dirtyMicEnabled is true; turning the flag off resets it to 0.
     */
    private int dirtyMic;

    protected MicconnectListener listener;
    /**
     * Set in notifyMicStatus for MicStateEvent controllers. Cleared when its seat is released,
     * when isControllerRegistered finds it unregistered, and by reset2.
     */
    protected MicStateEvent activeController;
    /**
     * Raw mic number of the owner; toDisplayMicNum maps it to seat key 0 in multi-live rooms. It
     * is volatile because some readers, such as toDisplayMicNum, read it without seatLock.
     */
    protected volatile short ownMicNum;
    /**
     * Set by notifyMicConnectState. When it equals the local user's uid, refreshSdkInfos2 passes 1
     * to the video SDK instead of the number of seat entries.
     */
    protected volatile int bigWindowUid;
    private boolean dirtyMicEnabled;
    protected final MediaSessionController mediaStream;
    /**
     * Set to -1 by reset2.
     */
    protected int lastMicNum = -1;
    /**
     * Set when notifyMicStateChanged arrives before viewReady is true; reset2 clears both flags.
     */
    protected boolean resumePending = false;
    protected boolean viewReady = false;
    protected final Object seatLock = new Object();
    /**
     * Keyed by display seat number (see toDisplayMicNum) and guarded by seatLock. SparseArray
     * keeps its keys sorted ascending, so every walk visits seats from the lowest number up.
     */
    protected final SparseArray<MicController> seats = new SparseArray<>();
    /**
     * Latest accepted media source. saveMediaSrcInfo replaces it only with a newer timestamp, and
     * getMediaSrcInfo fills it lazily.
     */
    protected AtomicReference<MediaSrcInfo> mediaSrcInfo = new AtomicReference<>();
    /**
     * Notification tasks are posted here so they run on the main thread after the posting callback
     * has returned.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean switchFlag = false;

    private boolean enabled;
    private ReportMicStateTask reportTask = null;

    // Constructor
    public MicconnectController2(RoomComponents roomContext, RoomSession session,MediaSessionController mediaStream) {
        this.roomContext = roomContext;
        this.session = session;
        this.mediaStream = mediaStream;
    }


    /**
     * Asks mediaSink to build crop info from the controller's own session, info, role, connect
     * type and listener, then feeds the result back to the same controller; mediaSink is
     * dereferenced without a null check.
     */
    private void applyMicStateEvent(MicStateEvent event, boolean isMixInfoValid) {
        event.onCropInfoChanged(mediaSink.buildCropInfo(event.getSessionIdValue(), event.getMicconnectInfo(), event.getRole(), isMixInfoValid, event.getConnectType(), event.getListener2()));
    }

    /**
     * Same pattern as the MicStateEvent helper, for a PC controller.
     */
    private void applyPcMicState(PcMicController controller, boolean isMixInfoValid) {
        controller.onCropInfoChanged(mediaSink.buildCropInfo(controller.getSessionIdValue(), controller.getMicconnectInfo(), controller.getRole(), isMixInfoValid, controller.getConnectType(), controller.getListener2()));
    }

    /**
     * Passes isBroadcaster in place of a listener, then sets the controller's requested seat to
     * the sink's current seat count.
     */
    private void applyMultiMicState(MultiMicController controller, boolean isMixInfoValid, boolean isBroadcaster) {
        controller.onCropInfoChanged(mediaSink.buildCropInfo(controller.getSessionIdValue(), controller.getMicconnectInfo(), controller.getRole(), isMixInfoValid, controller.getConnectType(), isBroadcaster));
        controller.setRequestedSeat(mediaSink.getSeatCount());
    }

    @Override
    public void notifyMicStatus(int micNum, int sessionId, long roomId, int from, int type, byte linkConfig, byte selected) throws RemoteException {
        LevelLogFacade.debug("MicconnectController", "onIncomingInvite() called with: micNum = [" + micNum + "], micconnectId = [" + sessionId + "], roomId = [" + roomId + "], from = [" + from + "], type = [" + type + "], inviterMicVer = [" + linkConfig + "], sSrcId = [" + selected + "]");
        // Drops the callback when the session is gone or belongs to another room; from is logged
        // as unsigned through the 0xffffffffL mask.
        if (!session.isValid() || (session.roomId() != roomId)) {
            LevelLogFacade.error("MicconnectController", "onIncomingInvite return state(" + session.isValid() + "," + session.roomId() + ")");
            LevelLogFacade.error("MicconnectController", "onIncomingInvite return roomId(" + roomId + ") from(" + (from & 0xffffffffL) + ") type(" + type + ")");
            return ;
        }

        // findSeatBySession releases the seat if it holds a different session, so a stale
        // controller is never reused here.
        MicController controller = findSeatBySession((short) micNum, sessionId);
        if (null == controller) {
            // Status type 2 selects link mode 2 and any other type selects 0; the link config byte
            // becomes the controller version.
            boolean mediaSync = (InteractiveTag.extractStatusType((byte)type) == 2);
            // link mode 2: multi-broadcaster, 0: mic link
            controller = createMicController((short) micNum, sessionId, session.selfUid(), mediaSync ? 2 : 0, (int) linkConfig);
        }
        // createMicController can return null (seat number above the maximum, unknown mode, or no
        // connected sink for mode 0); in that case nothing below runs.
        if (null != controller) {
            // The raw selected value is stored in the room info before it is overridden: unless
            // the media config is audio-only, the media SDK always receives 1.
            RoomConstants.getRoomInfo().setSSrcId(selected);
            if (!RoomSession2.getSessionConfig().getMediaConfig().isAudioOnly()) {
                selected = 1;
            }
            RoomConstants.getMediaSdk().z(selected);
            // The two subclass hooks run in this order, before the controller is told about the
            // incoming link.
            onMicLinkUpdated();
            onMicLinkCleared();
            // A MicStateEvent controller in a room that is not multi-live, with an active sink,
            // takes the direct path. Every other case goes through onIncoming2 and cancels the
            // sink's pending invite.
            if (controller instanceof MicStateEvent
                    && !session.isMultiLive()
                    && (mediaSink != null && mediaSink.isActive())) {
                ((MicStateEvent) controller).onIncomingDirect((short) micNum, sessionId, from, false);
            } else {
                controller.onIncoming2((short) micNum, sessionId, from);
                mediaSink.cancelInvite();
            }

            // Only MicStateEvent controllers become active; other types leave the previous
            // activeController in place.
            if (controller instanceof MicStateEvent) {
                activeController = (MicStateEvent) controller;
            }
            // Listener notification runs later on the main thread, with the raw arguments.
            mainHandler.post(new FlushTask(this, micNum, sessionId, from));
        }
    }

    @Override
    public void notifyMicSeatChanged(int micNum, int sessionId, long roomId, int from, int type) {
        if (session.isValid() && (session.roomId() == roomId)) {
            LevelLogFacade.debug("MicconnectController", "onSwitchType() called with: micNum = [" + micNum + "], micconnectId = [" + sessionId + "], roomId = [" + roomId + "], from = [" + from + "], type = [" + type + "]");
            short micNumShort = (short) micNum;
            // A seat holding another session is released by this lookup, and no new controller is
            // created here.
            MicController controller = findSeatBySession(micNumShort, sessionId);
            if (controller != null) {
                // fetchInfo fills the info first; showMicSeat is set afterwards, so the display
                // number is the value that remains.
                MicconnectRemoteCalls.fetchInfo(sessionId, controller.getMicconnectInfo());
                controller.getMicconnectInfo().showMicSeat = (short) toDisplayMicNum(micNum);
                controller.onSwitchType3(type);
            }
            // Runs even when no controller matched; false skips the media-source path in
            // refreshSdkInfos2.
            refreshSdkInfos2(false);
        } else {
            LevelLogFacade.error("MicconnectController", "onSwitchType return state(" + session.isValid() + "," + session.roomId() + ")");
            LevelLogFacade.error("MicconnectController", "onSwitchType return roomId(" + roomId + ") from(" + (from & 0xffffffffL) + ") type(" + type + ")");
        }

    }

    @Override
    public void onHangup(int micNum, int sessionId, long roomId, int flag) throws RemoteException {
        LevelLogFacade.debug("MicconnectController", "onHangup() called with: micNum = [" + micNum + "], micconnectId = [" + sessionId + "], roomId = [" + roomId + "], reason = [" + flag + "]");
        if (session.isValid() && (session.roomId() == roomId)) {
            short micSeat = (short) micNum;
            // In both cases the seat at this number ends up empty: the matching controller is
            // returned, while a mismatching one is released inside findSeatBySession and null
            // comes back.
            MicController controller = releaseMatchingSeat(micSeat, sessionId);
            // Room mode is recomputed from the remaining seats before the hangup reaches the
            // controller.
            refreshRoomMode();
            if (controller != null) {
                // The removed controller gets the hangup flag before release2; the notifier then
                // carries it to the main thread.
                controller.onHangup2(flag);
                controller.release2();
                mainHandler.post(new SignalNotifyTask(this, micSeat, sessionId, controller, flag));
            } else {
                // With no matching controller, listeners still get a seat-change notice with the
                // flag.
                mainHandler.post(new SeatChangeNotifier(this, micSeat, sessionId, flag));
            }
            // true lets refreshSdkInfos2 also rebuild the media-source uid list.
            refreshSdkInfos2(true);
            notifySeatChanged();
        } else {
            LevelLogFacade.error("MicconnectController", "onHangup return state(" + session.isValid() + "," + session.roomId() + ")");
        }
    }

    @Override
    public void onMicconnectInfoPush(int micNum, int sessionId, long roomId, int linkMode, byte infoFlag) throws RemoteException {
        LevelLogFacade.debug("MicconnectController", "onMicconectInfoPush() called with: micNum = [" + micNum + "], sessionId = [" + sessionId + "], roomId = [" + roomId + "], linkMode = [" + linkMode + "], inviterMicVer = " + infoFlag + "]");

        if (!session.isValid() || (session.roomId() != roomId)) {
            LevelLogFacade.error("MicconnectController", "onMicconectInfoPush return state(" + session.isValid() + "," + session.roomId() + ")");
            return ;
        }
        // The whole lookup-or-create runs under seatLock, so another callback cannot fill the same
        // seat in between; the lock is reentrant for the nested seat helpers.
        synchronized (seatLock) {
            MicController controller = findSeatBySession(micNum, sessionId);
            if (controller != null) {
                // Known session: refresh mode and controller, then push the layout without the
                // media-source step.
                refreshRoomMode();
                controller.refresh();
                refreshSdkInfosNoMedia();
            } else {
                // Unknown session: its info is fetched, and a controller is created only when the
                // fetched info is valid, using its micUid as the user on mic.
                MicconnectInfo info = new MicconnectInfo();
                MicconnectRemoteCalls.fetchInfo(sessionId, info);
                if (info.isValid()) {
                    short micSeat = (short) micNum;
                    controller = createMicController(micSeat, sessionId, info.micUid, linkMode, (int) infoFlag);
                    if (controller != null) {
                        // The connector is put in status 3, the same value notifyMicStateChanged
                        // sets on a resumed link.
                        controller.getConnector().setStatus(3);
                        // Media is disabled for the local user's own seat, or for a PC seat in the
                        // local user's own room, and only while the session is in the foreground.
                        boolean shouldDisable = controller.isSelf()
                                || ((controller instanceof PcMicController)
                                && session.isMyRoom());
                        if (shouldDisable && session.isForeground()) {
                            controller.disableMedia();
                        }
                        // Multi-mic seats copy the muted and absent flags from the fetched info
                        // before onConnectionChanged(false).
                        if (controller instanceof MultiMicController) {
                            controller.getMicconnectInfo().isMuted = info.isMuted;
                            controller.getMicconnectInfo().isAbsent = info.isAbsent;
                            controller.onConnectionChanged(false);
                        }

                        // The SDK layout is pushed before the room mode is refreshed and the
                        // sink's signal is cleared.
                        refreshSdkInfos2(true);
                        refreshRoomMode();
                        notifySeatChanged();
                    }
                }
            }
        }
        // Posted after the lock is released, whether or not a controller was found or created.
        mainHandler.post(new SeatStatusNotifier(this, micNum, sessionId));
    }

    @Override
    public void notifyMicConnectState(int uid, int switchMicNum) throws RemoteException {
        LevelLogFacade.debug("MicconnectController", "onSwitchBigWindowListener " + " uid" + uid + " switchWindowMicNum " + switchMicNum);
        synchronized (seatLock) {
            // The previous own number is kept so both the old and the new slot can be cleared.
            short host = ownMicNum;
            ownMicNum = (short) switchMicNum;
            bigWindowUid = uid;
            // These slots are read with the raw numbers, not through toDisplayMicNum. Both are
            // released and removed, so neither holds a controller after the switch.
            MicController controller = seats.get(switchMicNum);
            if (controller != null) {
                controller.release2();
            }
            MicController oldController = seats.get(host);
            if (oldController != null) {
                oldController.release2();
            }
            seats.remove(switchMicNum);
            seats.remove(host);
            mainHandler.post(new SeatUpdateNotifier(this, host));
            refreshSdkInfos2(true);
            // The end record uses the controller that sat in the new slot, and is skipped when the
            // new number is 0.
            if (controller != null && switchMicNum != 0) {
                MicLinkStat.getInstance().recordEnd(controller.getSessionIdValue());
            }
        }
    }

    @Override
    public void notifyMicResult(int hostUid) {
        LevelLogFacade.debug("MicconnectController", "resetOwnerMicNum  ownMicNum " + hostUid);
        synchronized (seatLock) {
            // Drops seat 0 and stores hostUid as the new own mic number, both under seatLock.
            seats.remove(0);
            ownMicNum = (short) hostUid;
        }
    }

    protected int toDisplayMicNum(int micNum) {
        // Example: in a multi-live room with ownMicNum 3, micNum 3 becomes 0 and micNum 2 stays 2.
        // Outside multi-live every number is returned unchanged.
        return RoomConstants.getRoomInfo().isMultiLive() && micNum == ownMicNum ? 0: micNum;
    }

    @Override
    public void notifyMicStateChanged(int micNum, int sessionId, int uid, byte micType, long roomId, int linkType, byte inviterMicVer) throws RemoteException {
        LogFacade.debug(LiveRoomConfig.TAG, "onResumeMicconnect() called with: micNum = [" + micNum + "], sessionId = [" + sessionId + "], roomId = [" + roomId + "], micType = [" + micType + "], linkMode = [" + linkType + "], inviterMicVer = " + inviterMicVer + "]");
        if (session.isValid() && session.roomId() == roomId) {
            // A controller is created when no seat shows this number or its session differs; if
            // one exists with the same session, the callback does nothing.
            if (getSeatByMicNum(micNum) == null
                    || getSeatByMicNum(micNum).getSessionIdValue() != sessionId) {
                // The version is always 1 on this path.
                MicController controller = createMicController((short) micNum, sessionId, uid, linkType, 1);
                if (controller != null) {
                    // The connector's info is filled directly from the callback arguments, with
                    // connect type 0 and the session owner as ownerUid.
                    MicconnectInfo info = controller.getConnector().getInfo();
                    info.micUid = uid;
                    info.ownerUid = session.ownerUid();
                    info.mRoomId = roomId;
                    info.mMicconectType = 0;
                    info.mMicSeat = (short) micNum;
                    info.mLinkMode = linkType;

                    controller.getConnector().setStatus(3);
                    // Statistics are recorded only when a controller was created.
                    MicLinkStat.getInstance().recordMicLink(controller.getSessionIdValue(), controller.getMode(), (byte) controller.getRole(), controller.getMicconnectInfo().micUid, controller.getMicSeat(), true);
                    RoomStatHolder.getInstance().record((byte) 5);
                }

                // resumeMicView2 needs the view. Until viewReady is set, the work is deferred by
                // raising resumePending; this runs even when creation returned null.
                if (viewReady) {
                    resumeMicView2();
                } else {
                    resumePending = true;
                }
            }
        } else {
            LevelLogFacade.error("MicconnectController", "onResumeMicconectInfo return state(" + session.isValid() + "," + session.roomId() + ")");
        }
    }

    @Override
    public void notifyMicClosed(int hangupFlag) {
        LevelLogFacade.warn("MicconnectController", "onUnsupportedMicconnectReceive type:" + hangupFlag);
        if (session.isValid()) {
            // Nothing is posted once the session is invalid.
            mainHandler.post(new ForegroundNotifier(this, hangupFlag));
        }
    }

    @Override
    public void notifyMicOpened(int error) throws RemoteException {
        LevelLogFacade.info("MicconnectController", "onNeedLeaveRoomForError error:" + error);
        // The error code goes straight to the event dispatcher, without a session check.
        roomContext.getEventDispatcher().onError(error);
    }

    @Override
    public SessionState getSessionState() throws RemoteException {
        LevelLogFacade.verbose("MicconnectController", "getSessionState:" + session.toString());
        // Returns null when the session object does not implement SessionState.
        return session instanceof SessionState ? (SessionState) session : null;
    }

    @Override
    public MediaIndexInfo getMediaIndexInfo() throws RemoteException {
        LevelLogFacade.debug("MicconnectController", "getCurrentMediaIndex");
        // Only a PC controller carries media index info; without one the result is null.
        PcMicController controller = findMicLinkController();
        return controller != null ? controller.getMediaIndexInfo(): null;
    }

    @Override
    public void notifyMediaIndexChanged(MediaIndexInfo broadcastIndex) throws RemoteException {
        LevelLogFacade.info("MicconnectController", "switchBackToBroadcast() called with: mediaIndexInfo = [" + broadcastIndex + "]");
        // Acts only in the local user's own valid room; the refreshSdkInfos2 call at the end runs
        // in every case.
        if (session.isValid() && session.isMyRoom()) {
            com.yy.sdk.z.z audioSdk = roomContext.getEventDispatcher().getAudioSdk();
            x videoSdk = roomContext.getEventDispatcher().getVideoSdk();
            if (audioSdk != null && videoSdk != null) {
                // These SDK calls run in a fixed order around the exchange-data updates below, and
                // only when both the audio and the video SDK exist; both player roles are set to
                // User here.
                audioSdk.L();
                videoSdk.p();
                audioSdk.F();
                videoSdk.s();
                audioSdk.x(PlayerRole.User);
                videoSdk.z(PlayerRole.User);
                audioSdk.x(true);
            }
            // A null index clears both exchange buffers by passing null.
            if (broadcastIndex != null) {
                setVideoExchangeWithPc(broadcastIndex.videoIndex);
                setAudioExchangeWithPc(broadcastIndex.audioIndex);
            } else {
                setVideoExchangeWithPc((byte[]) null);
                setAudioExchangeWithPc(null);
            }
            if (audioSdk != null && videoSdk != null) {
                audioSdk.G();
                videoSdk.t();
                audioSdk.K();
                videoSdk.o();
            }
            // Center-crop rendering and portrait orientation are applied after the SDK calls.
            setVideoRenderMode(YYVideo.RenderMode.CENTER_CROP);
            setDisplayOrientation(YYVideo.Orientation.PORTRAIT);
        }
        refreshSdkInfos2(true);
    }

    @Override
    public void notifyMediaSrcChanged(long roomId, MediaSrcInfo mediaSrcInfo) throws RemoteException {
        // Null info is ignored silently.
        if (mediaSrcInfo != null) {
            LevelLogFacade.debug("MicconnectController", "onUpdateMediaSrc for roomId:" + roomId + " mediaSrcInfo:" + mediaSrcInfo.toString());
            if (!session.isValid()) {
                LevelLogFacade.debug("MicconnectController", "updateMediaSrc but room is invalid now, ignore");
                return;
            } else if (session.roomId() != roomId) {
                LevelLogFacade.debug("MicconnectController", "updateMediaSrc but room id does not match, ignore current roomId:" + session.roomId());
                return;
            } else if (session.isMyRoom()) {
                return;
            }

            if (isOnMic()) {
                return;
            }
            // saveMediaSrcInfo rejects updates whose timestamp is 0 or not newer than the stored
            // one.
            boolean res = saveMediaSrcInfo(mediaSrcInfo);
            if (!res) {
                // current media src is newer, ignore this setting
                return;
            }
            setMediaSrcInfoToSdk();
        }
    }

    @Override
    public void notifyMicCountdown(int type, int status, byte reason, int timeSec, int selfUid) throws RemoteException {
    	// Passed straight to MicLinkStat, with no session check; the next two statistics callbacks
    	// do the same.
    	MicLinkStat.getInstance().recordCountdown(type, status, reason, timeSec, selfUid);
    }

    @Override
    public void notifyMicSeatUpdate(int micNum, int sessionId, int selfUid) throws RemoteException {
    	MicLinkStat.getInstance().recordSeatUpdate(micNum, sessionId, selfUid);
    }

    @Override
    public void notifyMicLinkResult(int sessionId, int result) throws RemoteException {
    	MicLinkStat.getInstance().recordResult(sessionId, result);
    }

    @Override
    public void notifyMicLinkTopic(MicLinkTopic info) throws RemoteException {
        // Without a sink the topic is dropped.
        if (mediaSink != null) {
            mediaSink.notifyTopic(info);
        }
    }

    private void notifySeatChanged() {
        // Only the sink's signal is cleared; the new seat count is only logged.
        LevelLogFacade.debug("MicconnectController", "notifySeatChanged, new count: " + seats.size());
        if (mediaSink != null) {
            mediaSink.clearSignal();
        }
    }

    public void setSeatVolume(MicController controller, int volume) {
        // Volume is reported only by MultiMicController seats; other controller types ignore it.
        if (controller instanceof MultiMicController) {
            ((MultiMicController) controller).reportMicStatus(volume);
        }
    }

    public void markMicLinkUserAccepted() {
        // Acts only when the dispatcher's session is active and a video SDK exists.
        if (roomContext.getEventDispatcher().isSessionActive()) {
            x videoSdk = roomContext.getEventDispatcher().getVideoSdk();
            if (videoSdk != null) {
                LevelLogFacade.info("MicconnectController", "markMicLinkUserAccepted");
                videoSdk.f();
            }
        }
    }

    @Override
    public IBinder asBinder() {
        // Returns null, so no binder object is provided.
        return null;
    }

    public void setSwitchFlag(boolean isEnabled) {
        this.switchFlag = isEnabled;
    }

    /**
     * Checks the seat that matches the controller: its show seat in multi-live rooms, its raw mic
     * seat otherwise. An unregistered controller is also dropped from activeController. Null
     * returns false with no log.
     */
    private boolean isControllerRegistered(MicController controller) {
        if (controller != null) {
            synchronized (seatLock) {
                if (RoomConstants.getRoomInfo().isMultiLive()) {
                    if (seats.get(controller.getShowMicSeat()) != null) {
                        return true;
                    }
                } else if (seats.get(controller.getMicSeat()) != null) {
                    return true;
                }
            }
            LevelLogFacade.warn("MicconnectController", "MicconnectController received callback, but controller is invalid");
            if (controller == activeController) {
                activeController = null;
            }
        }
        return false;
    }

    public int getMaxSeatCount() {
        // Multi-live rooms of type 1 allow 5 seats and type 2 allow 3; any other type keeps 8.
        // Rooms that are not multi-live allow 2.
        int seatMaxNumber = 8;
        if (session.isMultiLive()) {
            switch (RoomConstants.getRoomInfo().getMultiRoomType()) {
                case 1:
                    seatMaxNumber = 5;
                    break;
                case 2:
                    seatMaxNumber = 3;
                    break;
            }
        } else {
            seatMaxNumber = 2;
        }
        return seatMaxNumber;
    }

    @Nullable
    protected MicController createMicController(short micNum, int sessionId, int uid, int linkMode, int version) {
        // The comparison is strict, so a number equal to the maximum is accepted: with a maximum
        // of 2, seats 0, 1 and 2 pass and 3 returns null.
        if (micNum > getMaxSeatCount()) {
            return null;
        }
        // Seats are stored and created under this display number, not the raw one.
        short showMicNum = (short) toDisplayMicNum(micNum);
        LevelLogFacade.debug("MicconnectController", "createNewMicController() called with: micNum = [" + micNum + "], sessionId = [" + sessionId + "], uidOnMic = [" + uid + "], linkMode = [" + linkMode + "], version = [" + version + "], showMicNum = [" + showMicNum + "]");
        // link mode 1: PC link, 2: multi-broadcaster, 0: mic link
        if (mediaSink != null && mediaSink.isConnected() || linkMode == 2
                || linkMode == 1) {
            // Reached for modes 1 and 2 regardless of the sink, because && binds tighter than ||;
            // mode 0 needs a non-null, connected sink.
            int ownerUid = session.ownerUid();
            // role 1: owner, 2: the user on mic, 0: other
            int role = 0;
            if (session.selfUid() == ownerUid) {
                role = 1;
            } else if (session.selfUid() == uid) {
                role = 2;
            }

            MicController controller = null;
            // Mix info counts as valid when the seat's bit is set in seatMask.
            boolean isMixInfoValid = isSeatBitSet(showMicNum);
            if (linkMode == 1) {
                controller = new PcMicController(showMicNum, sessionId, ownerUid, uid, role, isMixInfoValid, version, controllerListener);
                applyPcMicState((PcMicController) controller, isMixInfoValid);
            } else if (linkMode == 2) {
                // A multi-broadcaster seat counts as broadcaster only at display seat 0 in a multi
                // room of type 1.
                boolean isBroadcaster = session.getMultiRoomType() == 1 && showMicNum == 0;
                controller = new MultiMicController(showMicNum, sessionId, ownerUid, uid, role, isMixInfoValid, version, controllerListener);
                applyMultiMicState((MultiMicController) controller, isMixInfoValid, isBroadcaster);
            } else if (linkMode == 0) {
                controller = new MicStateEvent(showMicNum, sessionId, ownerUid, uid, role, isMixInfoValid, version, controllerListener);
                applyMicStateEvent((MicStateEvent) controller, isMixInfoValid);
            }
            // Any other link mode leaves controller null, and no seat is touched.
            if (controller != null) {
                synchronized (seatLock) {
                    // An existing occupant is released first (releaseSeat maps micNum to the same
                    // display key), so its release2 runs before the new controller takes the slot.
                    if (seats.get(showMicNum) != null) {
                        releaseSeat(micNum);
                    }
                    seats.put(showMicNum, controller);
                }
            }
            return controller;
        } else {
            LevelLogFacade.warn("MicconnectController", "createNewMicController, but activity is invalid");
            return null;
        }
    }

    private MicController releaseMatchingSeat(int micSeat, int sessionId) {
        synchronized (seatLock) {
            // Takes the lock once, so the lookup and the release happen as one step.
            MicController controller = findSeatBySession(micSeat, sessionId);
            if (controller != null) {
                LevelLogFacade.warn("MicconnectController", "releaseMicconnect micNum:" + micSeat + " mSessionId:" + sessionId);
                releaseSeat(micSeat);
            }
            return controller;
        }
    }

    /**
     * Takes a raw mic number and maps it to the display key. activeController is cleared if it was
     * this controller. The sink is reset whenever the array is left empty, even if this call
     * removed nothing.
     */
    final MicController releaseSeat(int micSeat) {
        synchronized (seatLock) {
            int idx = toDisplayMicNum(micSeat);
            MicController controller = seats.get(idx);
            if (controller == activeController) {
                activeController = null;
            }
            if (controller != null) {
                LevelLogFacade.info("MicconnectController", "releaseMicconnect  micNum:" + micSeat + " sessionId:" + controller.getSessionIdValue());
                seats.remove(idx);
                controller.release2();
            }
            if (seats.size() == 0 && mediaSink != null) {
                mediaSink.resetState();
            }
            return controller;
        }
    }

    public void updateMicState() {
        // Delegates to the subclass hook with reset false.
        onRoleChanged(false);
    }

    public void reset2() {
        LevelLogFacade.warn("MicconnectController", "reset() called");
        // getAllSeats returns a copy, so the hangups below run without holding seatLock while
        // seats still hold every controller.
        for (MicController controller : getAllSeats()) {
            if (controller instanceof MultiMicController) {
                ((MultiMicController) controller).markSdkStarted();
                setSeatVolume(controller, 14);
            }
            if (controller instanceof PcMicController) {
                // PC seats hang up with false, record result 19, then switchPCMicconnect2(0) runs
                // while the PC controller is still in seats. Other seats hang up with true and
                // record 14.
                controller.performHangup2(0, false);
                MicLinkStat.getInstance().recordResult(controller.getSessionIdValue(), 19);
                switchPCMicconnect2(0);
            } else {
                controller.performHangup2(0, true);
                MicLinkStat.getInstance().recordResult(controller.getSessionIdValue(), 14);
            }
        }
        if (mediaSink != null) {
            mediaSink.resetWaitList();
        }
        // Shared state is cleared only after every controller has been hung up, and seats are
        // emptied last, under the lock.
        seatMask = 0;
        activeController = null;
        resumePending = false;
        viewReady = false;
        lastMicNum = -1;
        ownMicNum = 0;
        bigWindowUid = 0;
        MicconnectRemoteCalls.reset();
        synchronized (seatLock) {
            LevelLogFacade.warn("MicconnectController", "reset() mSeats.size:" + seats.size());
            seats.clear();
        }
    }

    /**
     * Returning true stops the walk; i is the position in the array and key the seat number.
     */
    private interface SeatVisitor {
        boolean visit(int i, int key, MicController controller);
    }

    /**
     * Iterate all seat
     */
    private void forEachSeat(SeatVisitor visitor) {
        // The lock is held for the whole walk, so visitors run under seatLock. Java monitors are
        // reentrant, so callers that already hold it can use this.
        synchronized (seatLock) {
            for (int i = 0; i < seats.size(); ++i) {
                final int key = seats.keyAt(i);
                MicController controller = seats.get(key);
                // Null entries are skipped, so i can jump past positions that the visitor never
                // sees.
                if (controller != null) {
                    if (visitor.visit(i, key, controller)) {
                        break;
                    }
                }
            }
        }
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    private MicController.MicControllerListener controllerListener = new MicconnectStateListener(this);

    /**
     * Shift binds tighter than &, so this tests bit micNumber of the mask: with mask 0b0101, seats
     * 0 and 2 are set and seat 1 is not.
     */
    public boolean isSeatBitSet(short micNumber) {
        return (getSeatMask() >> micNumber & 0x01) == 0x01;
    }

    public int getSeatCount() {
        synchronized(seatLock) {
            return seats.size();
        }
    }

    public int[] getSeatNumbers() {
        synchronized(seatLock) {
            // The array is sized and filled under one hold of seatLock, so the size cannot change
            // in between; visitor index i addresses it by array position.
            int[] seatNums = new int[seats.size()];
            forEachSeat(new SeatVisitor() {
                @Override
                public boolean visit(int i, int key, MicController controller) {
                    seatNums[i] = controller.getShowMicSeat();
                    return false;
                }
            });
            return seatNums;
        }
    }

    public boolean hasSeatedMic() {
        // True if any seat reports isSeated.
        return findSeatedController() != null;
    }

    public boolean isOnMic() {
        // A one-element array lets the anonymous visitor set the result; the walk stops at the
        // first seat that belongs to the local user.
        final boolean[] onMic = new boolean[1];
        onMic[0] = false;
        forEachSeat(new SeatVisitor() {
            @Override
            public boolean visit(int i, int key, MicController controller) {
                if (controller.isSelf()) {
                    onMic[0] = true;
                    return true;
                } else {
                    return false;
                }
            }
        });
        return onMic[0];
    }

    private MicController findSeatedController() {
        final MicController[] seated = new MicController[1];
        seated[0] = null;
        // Returns the first seated controller in ascending seat order, or null.
        forEachSeat(new SeatVisitor() {
            @Override
            public boolean visit(int i, int key, MicController controller) {
                if (controller.isSeated()) {
                    seated[0] = controller;
                    return true;
                } else {
                    return false;
                }
            }
        });
        return seated[0];
    }

    /**
     * Get sessionId by mic number
     */
    public int getSeatSessionId(int micSeat) {
        synchronized (seatLock) {
            // Unlike toDisplayMicNum, the ownMicNum-to-0 mapping here applies whether or not the
            // room is multi-live. An empty seat gives 0.
            int idx = micSeat == ownMicNum ? 0: micSeat;
            MicController controller = seats.get(idx);
            if (null == controller) {
                return 0;
            } else {
                return controller.getSessionIdValue();
            }
        }
    }

    public MicconnectInfo getSeatInfo(int micSeat) {
        synchronized (seatLock) {
            // Uses the same mapping as getSeatSessionId; an empty seat gives null.
            int idx = micSeat == ownMicNum ? 0: micSeat;
            MicController controller = seats.get(idx);
            if (controller == null) {
                return null;
            }
            return controller.getMicconnectInfo();
        }
    }

    public MicconnectInfo getInfoByUid(int uid) {
        synchronized (seatLock) {
            // Returns the info of the first seat, in ascending seat order, whose micUid matches;
            // null if none does.
            for (int i = 0; i < seats.size(); ++i) {
                int key = seats.keyAt(i);
                MicController controller = seats.get(key);
                if (controller == null) {
                    continue;
                }
                MicconnectInfo info = controller.getMicconnectInfo();
                if (info.micUid == uid) {
                    return info;
                }
            }
            return null;
        }
    }

    public void clearSeatByUid(final int uid) {
        forEachSeat(new SeatVisitor() {
            @Override
            public boolean visit(int i, int sessionId, MicController controller) {
                // Only the first matching seat is switched to IN_MIC_NEITHER; the walk stops
                // there.
                if (controller.getMicconnectInfo().micUid == uid) {
                    controller.switchInterfaceType(InteractiveTag.IN_MIC_NEITHER);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void setAudioEnabled(boolean enabled) {
        if (mediaSink != null) {
            mediaSink.setAudioEnabled(enabled);
        }
    }

    private MicController findSeatBySession(int rawSeat, int sessionId) {
        synchronized (seatLock) {
            // A seat holding a different session is released and treated as empty, so callers
            // never get a controller for a stale session.
            int seatIdx = toDisplayMicNum(rawSeat);
            MicController controller = seats.get(seatIdx);
            if (controller != null && (controller.getSessionIdValue() != sessionId)) {
                releaseSeat(rawSeat);
                controller = null;
            }
            return controller;
        }
    }

    private MicController getSeatByMicNum(int micNumber) {
        final MicController[] found = new MicController[1];
        found[0] = null;
        forEachSeat(new SeatVisitor() {
            @Override
            public boolean visit(int i, int key, MicController controller) {
                // Matches on the show seat number and never releases anything, unlike
                // findSeatBySession.
                if (controller.getShowMicSeat() == micNumber) {
                    found[0] = controller;
                    return true;
                } else {
                    return false;
                }
            }
        });
        return found[0];
    }

    private List<MicController> getAllSeats() {
        // Copies the controllers under the lock so callers can iterate without holding it.
        final List<MicController> controllers = new ArrayList<>();
        forEachSeat(new SeatVisitor() {
            @Override
            public boolean visit(int i, int key, MicController controller) {
                controllers.add(controller);
                return false;
            }
        });
        return controllers;
    }

    private void refreshRoomMode() {
        synchronized (seatLock) {
            // Multi-live rooms keep their mode untouched.
            if (session.isMultiLive()) {
                return;
            }
            // An empty room switches back to neither mic-link nor PC mode.
            if (seats.size() == 0) {
                applyRoomMode(false, false);
            } else {
                // applyRoomMode runs once per seat, so the seat with the highest key sets the
                // final mode: with a MicStateEvent at 0 and a PC controller at 1, the room ends in
                // PC mode.
                forEachSeat(new SeatVisitor() {
                    @Override
                    public boolean visit(int i, int key, MicController controller) {
                        if (controller instanceof PcMicController) {
                            applyRoomMode(false, true);
                        } else {
                            applyRoomMode(true, false);
                        }
                        return false;
                    }
                });
            }
        }
    }

    public void applyRoomMode(boolean isMicLinkRoom, boolean isPcGameRoom) {
        // changed is read from the session before it is overwritten, so a notification is posted
        // only on an actual transition. Voice room is switched off in all three branches.
        boolean changed;
        if (isPcGameRoom) {
            changed = !session.isPCGameLive();
            session.setVoiceRoom(false);
            session.setUserMicLinkRoom(false);
            session.setRoomMode(1);
        } else if (isMicLinkRoom) {
            changed = !session.isUserMicLinkRoom();
            session.setVoiceRoom(false);
            session.setUserMicLinkRoom(true);
            session.setRoomMode(0);
        } else {
            // Leaving both modes counts as a change only if either flag was on.
            changed = session.isPCGameLive() || session.isUserMicLinkRoom();
            session.setVoiceRoom(false);
            session.setUserMicLinkRoom(false);
            session.setRoomMode(0);
        }

        // Without a listener nothing is posted, but the session is still updated.
        if (changed && listener != null) {
            mainHandler.post(new NotifyStateTask(this, isMicLinkRoom, isPcGameRoom));
        }
    }

    /**
     * One bit per display seat, read through isSeatBitSet when a controller is created; reset2
     * sets it to 0.
     */
    public void setSeatMask(int mask) {
        seatMask = mask;
    }

    private int seatMask;
    public int getSeatMask() {
        return seatMask;
    }

    public void setDirtyMic(int micWarningFlag) {
        // When disabled, the incoming flag is logged and dropped.
        if (dirtyMicEnabled) {
            dirtyMic = micWarningFlag;
        } else {
            LevelLogFacade.warn("MicconnectController", "ignore dirty mic:" + micWarningFlag);
        }
    }

    public void setDirtyMicEnabled(boolean dirtyMicEnabled) {
        this.dirtyMicEnabled = dirtyMicEnabled;
        // Disabling also clears any flag already stored.
        if (!dirtyMicEnabled) {
            dirtyMic = 0;
        }
    }

    private PcMicController findMicLinkController() {
        final PcMicController[] controller = new PcMicController[1];
        controller[0] = null;
        forEachSeat(new SeatVisitor() {
            @Override
            public boolean visit(int i, int key, MicController micController) {
                // The first PC controller in ascending seat order wins.
                if (micController instanceof PcMicController) {
                    controller[0] = (PcMicController) micController;
                    return true;
                } else {
                    return false;
                }
            }
        });
        return controller[0];
    }

    public void setVideoExchangeWithPc(byte[] data) {
        // Null data is allowed; it is logged as length 0 and passed on to the video SDK as is.
        if (verboseLogging) {
            LevelLogFacade.info("MicconnectController", "setVideoExchangeWithPc data.length:" + (data == null ? 0 : data.length));
        }
        x videoSdk = roomContext.getEventDispatcher().getVideoSdk();
        if (videoSdk != null) {
            videoSdk.z(data);
        }
    }

    public byte[] getAudioExchangeWithPc(int nickId) {
        com.yy.sdk.z.z audioSdk = roomContext.getEventDispatcher().getAudioSdk();
        byte[] data = null;
        // Returns null when no audio SDK exists.
        if (audioSdk != null) {
            data = audioSdk.f(nickId);
        }
        if (verboseLogging) {
            LevelLogFacade.info("MicconnectController", "getVideoExchangeWithPc data.length:" + (data != null ? data.length : 0) + " " + "pcUid" + ":" + nickId);
        }
        return data;
    }

    public boolean switchPCMicconnect2(int direction) {
        LevelLogFacade.debug("MicconnectController", "switchPCMicconnect() called with: type = [" + direction + "]");
        // Only the first PC seat is switched; false when there is none.
        PcMicController controller = findMicLinkController();
        if (controller != null) {
            controller.performSwitchType2(direction);
            return true;
        } else {
            return false;
        }
    }

    public byte[] getVideoExchangeWithPc(int pcUid) {
        x videoSdk = roomContext.getEventDispatcher().getVideoSdk();
        byte[] data = null;
        // Returns null when no video SDK exists.
        if (videoSdk != null) {
            data = videoSdk.w(pcUid);
        }
        if (verboseLogging) {
            LevelLogFacade.info("MicconnectController", "getVideoExchangeWithPc data.length:" + (data != null ? data.length : 0) + " " + "pcUid" + ":" + pcUid);
        }
        return data;
    }

    public void setAudioExchangeWithPc(byte[] audioExchange) {
        if (verboseLogging) {
            // Null is logged as length 0 and passed on unchanged.
            LevelLogFacade.info("MicconnectController", "setAudioExchangeWithPc data.length:" + (audioExchange == null ? 0 : audioExchange.length));
        }
        com.yy.sdk.z.z audioSdk = roomContext.getEventDispatcher().getAudioSdk();
        if (audioSdk != null) {
            audioSdk.y(audioExchange);
        }
    }

    private void resumeMicView2() {
        // Runs under seatLock and only when a PC controller exists; otherwise nothing happens.
        synchronized (seatLock) {
            PcMicController controller = findMicLinkController();
            if (controller != null) {
                LevelLogFacade.debug("MicconnectController", "resumeMicView() called with: to = [" + controller.getMicUid() + "], sessionId = [" + controller.getSessionIdValue() + "]");

                if (controller.getCallbackHandler() != null) {
                    // A message with what 1 goes to the controller's callback handler when it has
                    // one.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    controller.getCallbackHandler().dispatch(msg);
                }
                com.yy.sdk.z.z audioSdk = RoomConstants.getAudioSdk();
                if (audioSdk != null) {
                    audioSdk.y(PlayerRole.BroadcasterInteractive);
                }
                // The connector is bound with the PC seat, its session and the local user's uid.
                controller.getConnector2().bindMic(controller.getMicSeat(), controller.getSessionIdValue(), session.selfUid());
                refreshRoomMode();
                controller.refresh();

                if (listener != null) {
                    listener.onMicSession(controller.getMicSeat(), controller.getSessionIdValue());
                }
                // The returned value is discarded; a RemoteException is printed and does not stop
                // the steps below.
                try {
                    getMediaIndexInfo();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // The reset runs later on the main thread, after the owner state below is
                // recorded.
                mainHandler.post(new ResetTask(this, controller));
                LastOwnerSessionState.getInstance().onMicconnectChanged(
                        AppState.getAppContext(), session, controller.getSessionIdValue(), controller.getMicconnectInfo().micUid);
            }
        }
    }

    public void onVideoCropInfoChanged2() {
        LevelLogFacade.info("MicconnectController", "onVideoCropInfoChanged() called");
        x videoSdk = RoomConstants.getMediaSdk();
        // The crop info is applied only when the SDK and its B() result are non-null, and only to
        // a PC seat after clearSeatInfo; the SDK refresh below runs either way.
        if (videoSdk != null && videoSdk.B() != null) {
            PcMicController controller = findMicLinkController();
            if (controller != null) {
                controller.clearSeatInfo();
                controller.onCropInfoChanged(videoSdk.B());
            }
        }
        refreshSdkInfos2(true);
    }

    @NonNull
    public MediaSrcInfo getMediaSrcInfo() {
        // A blank instance is created lazily. If another thread installs one first, the
        // compareAndSet fails and that instance is returned, so all callers share one object.
        MediaSrcInfo res = mediaSrcInfo.get();
        if (res == null) {
            res = new MediaSrcInfo();
            if (!mediaSrcInfo.compareAndSet(null, res)) {
                res = mediaSrcInfo.get();
            }
        }
        return res;
    }

    /**
     * Save MediaSrcInfo if the update ts is newer than current version
     */
    public boolean saveMediaSrcInfo(MediaSrcInfo mediaSrc) {
        if (mediaSrc != null) {
            // Example: with a stored timestamp of 100, an update at 150 is accepted, while 100
            // (equal) or 0 is rejected and logged.
            if (mediaSrc.mediaSrcUpdateTs != 0 && mediaSrc.mediaSrcUpdateTs > getMediaSrcInfo().mediaSrcUpdateTs) {
                LevelLogFacade.debug("MicconnectController", "saveMediaSrcInfo mediaSrc:" + mediaSrc.toString());
                mediaSrcInfo.set(mediaSrc);
                return true;
            } else {
                LevelLogFacade.warn("MicconnectController", "saveMediaSrcInfo ignore invalid ts:" + mediaSrc.mediaSrcUpdateTs + " updatedTs:" + getMediaSrcInfo().mediaSrcUpdateTs);
            }
        }
        return false;
    }

    public void setMediaSrcInfoToSdk() {
        // The owner's room and on-mic users keep their own layout.
        if (session.isMyRoom()) {
            LevelLogFacade.debug("MicconnectController", "setMediaSrcInfoToSdk ignored as it's my room");
            return;
        }
        if (isOnMic()) {
            LevelLogFacade.debug("MicconnectController", "setMediaSrcInfoToSdk ignored as I am on mic");
            return;
        }
        MediaSrcInfo srcInfo = getMediaSrcInfo();
        // Only sources with a positive timestamp are pushed.
        if (srcInfo.mediaSrcUpdateTs > 0) {
            boolean isMultiLive = roomContext.getStateMachine().isMultiLive();
            com.yy.sdk.z.z audioSdk = roomContext.getEventDispatcher().getAudioSdk();
            if (audioSdk != null) {
                if (!isMultiLive) {
                    // A null or empty source list falls back to the owner's uid alone, so micList
                    // always has at least one element.
                    int[] micList = srcInfo.mediaSrcList == null
                            || srcInfo.mediaSrcList.length == 0 ? new int[]{session.ownerUid()} : srcInfo.mediaSrcList;
                    audioSdk.y(micList);
                    Map<Integer, z_2> seatInfoMap = new HashMap<>();
                    // A single seat entry at key 0 is built for micList[0], with the fixed 0, 0,
                    // 720 and 1280 values and the portrait orientation ordinal.
                    z_2 seatInfo = new z_2();
                    seatInfo.z = micList.length > 0 ? micList[0]: 0;
                    seatInfo.y = 0;
                    seatInfo.x = 0;
                    seatInfo.w = 720;
                    seatInfo.v = 1280;
                    seatInfo.u = (short) (YYVideo.Orientation.PORTRAIT.ordinal());
                    seatInfoMap.put(0, seatInfo);
                    x videoSdk = roomContext.getEventDispatcher().getVideoSdk();
                    if (videoSdk != null) {
                        videoSdk.z(seatInfoMap, (short) 720, (short) 1280, micList.length > 0 ? micList[0]: 0);
                    }
                    LevelLogFacade.debug("MicconnectController", "setMediaSrcInfoToSdk micList:" + Arrays.toString(micList));
                } else {
                    // Multi-live rooms delegate to the full layout push, but only when an audio
                    // SDK exists.
                    refreshSdkInfos2(false);
                }
            }
        }
    }

    public void refreshSdkInfos2(boolean refreshMediaSrc) {
        boolean isMultiLive = session.isMultiLive();
        LevelLogFacade.info("MicconnectController", "refreshSdkInfos() called with: needRefreshMediaSrc = [" + refreshMediaSrc + "] isMultiLive = [" + isMultiLive + "]");
        if (isMultiLive) {
            MicConnectSeatInfo seatInfo;
            // Voice rooms use the small seat layout, others the default one.
            if (RoomConstants.getRoomInfo().isVoiceRoom()) {
                seatInfo = MicConnectSeatInfo.getSmallSeatInfo(AppState.getAppContext());
            } else {
                seatInfo = MicConnectSeatInfo.getDefaultSeatInfo(AppState.getAppContext());
            }
            // Both sides are rounded down to a multiple of 6: a width of 725 becomes 720, and 720
            // stays 720.
            short width = (short) (seatInfo.width - seatInfo.width % 6);
            short height = (short) (seatInfo.height - seatInfo.height % 6);
            List<Integer> uids = new ArrayList<>();
            Map<Integer, z_2> seatInfoMap = new HashMap<>();
            // The owner's seat comes from ownMicNum; if getSeatInfo returns null, nothing at all
            // is sent to the SDKs.
            final MicConnectSeatInfo ownSeat = MicConnectSeatInfo.getSeatInfo(ownMicNum, width, height);
            if (ownSeat != null) {
                z_2 seat = new z_2();
                seat.z = session.ownerUid();
                seat.u = (short) (YYVideo.Orientation.PORTRAIT.ordinal());
                seat.y = ownSeat.left;
                seat.x = ownSeat.top;
                seat.w = ownSeat.right;
                seat.v = ownSeat.bottom;
                // The owner is keyed by ownMicNum and listed first in uids; multi-mic seats follow
                // under their seat keys in ascending order.
                seatInfoMap.put((int) ownMicNum, seat);
                uids.add(Integer.valueOf(seat.z));
                forEachSeat(new SeatVisitor() {
                    @Override
                    public boolean visit(int i, int key, MicController controller) {
                        if (controller instanceof MultiMicController) {
                            z_2 seat2 = controller.createMediaSdkInfo();
                            seatInfoMap.put(key, seat2);
                            uids.add(seat2.z);
                        }
                        return false;
                    }
                });

                x videoSdk = RoomConstants.getMediaSdk();
                if (videoSdk != null) {
                    // While the top bar is shown and a sink exists, the sink's canvas size
                    // replaces the rounded seat size.
                    if (!MicConnectSeatInfo.isTopBarHidden() && mediaSink != null) {
                        width = mediaSink.getCanvasWidth();
                        height = mediaSink.getCanvasHeight();
                    }
                    videoSdk.z(seatInfoMap, width, height, 0);
                    // Passes 1 when the local user holds the big window, otherwise the number of
                    // map entries, together with the multi room type.
                    videoSdk.z(bigWindowUid == RoomConstants.getRoomInfo().selfUid() ? 1 : seatInfoMap.size(), RoomConstants.getRoomInfo().getMultiRoomType());
                    videoSdk.z(false);
                }
                com.yy.sdk.z.z audioSdk = RoomConstants.getAudioSdk();
                if (audioSdk != null) {
                    // The uid list is converted to bytes before it reaches the audio SDK.
                    audioSdk.z(AdIdStore.toBytes(uids));
                }
            }
        } else {
            PcMicController controller = findMicLinkController();
            x videoSdk = RoomConstants.getMediaSdk();
            Map<Integer, z_2> seatInfoMap = new HashMap<>();
            z_2 seat = new z_2();
            seat.y = 0;
            seat.x = 0;
            // With a PC seat, seat 0 uses 1280 and 720 when the SDK's C() check is true in the
            // owner's room, and 720 and 1280 otherwise.
            if (controller != null) {
                seat.z = controller.getMicUid();
                seat.u = (short) (YYVideo.Orientation.PORTRAIT.ordinal());
                boolean byAnswerMyRoom = videoSdk != null && videoSdk.C() && session.isMyRoom();
                seat.w = byAnswerMyRoom ? (short) 1280 : (short) 720;
                seat.v = byAnswerMyRoom ? (short) 720 : (short) 1280;
            } else {
                seat.z = session.ownerUid();
                seat.u = (short) (YYVideo.Orientation.PORTRAIT.ordinal());
                seat.w = 720;
                seat.v = 1280;
            }
            seatInfoMap.put(0, seat);
            // Starts at 1 and drops to 0 once a PC seat that is not the local user is added;
            // updatePlayerRoles uses it for the answer flag.
            final int[] pcSeat = new int[1];
            pcSeat[0] = 1;
            // Other seats are added only in the owner's room or when some seat is seated, and the
            // local user's own seat is skipped. These entries are keyed by their z value, not by
            // seat number.
            if (session.isMyRoom() || hasSeatedMic()) {
                forEachSeat(new SeatVisitor() {
                    @Override
                    public boolean visit(int i, int key, MicController c) {
                        if (!c.isSelf()) {
                            z_2 seatInfo = c.createMediaSdkInfo();
                            if (c instanceof PcMicController) {
                                pcSeat[0] = 0;
                            }
                            seatInfoMap.put(seatInfo.z, seatInfo);
                        }
                        return false;
                    }
                });
            }
            // hasMedia is true whenever any PC controller exists, and the count includes seat 0.
            updatePlayerRoles(controller != null, seatInfoMap.size(), pcSeat[0]);

            // refreshMediaSrc2 runs only when refreshMediaSrc is true. When it returns true, the
            // push below is skipped because setMediaSrcInfoToSdk already sent its own layout.
            if (!refreshMediaSrc || !refreshMediaSrc2()) {
                // The selected uid is the PC seat's mic uid if there is one, else the owner's.
                int selectedMic = controller != null ? controller.getMicUid() : session.ownerUid();
                if (videoSdk != null) {
                    videoSdk.z(seatInfoMap, seat.w, seat.v, selectedMic);
                }
            }
        }
    }

    public void refreshSdkInfosNoMedia() {
        refreshSdkInfos2(false);
    }

    private void updatePlayerRoles(boolean hasMedia, int mediaCount, int pcSeat) {
        // Example: a viewer with no PC seat, three map entries and a seated mic gets
        // UserInteractive audio and video, with answer flag 1 because pcSeat stays 1 without PC
        // seats.
        PlayerRole audioRole = PlayerRole.User;
        PlayerRole videoRole = PlayerRole.User;
        int showAnswerFlag = 1;
        // Audio role: a PC link gives UserInteractive to the owner; with no seats the owner is
        // Broadcaster; with seats the owner is BroadcasterInteractive and a seated viewer
        // UserInteractive. Everyone else is User.
        if (hasMedia) {
            audioRole = session.isMyRoom() ? PlayerRole.UserInteractive : PlayerRole.User;
            showAnswerFlag = 0;
        } else if (seats.size() == 0) {
            audioRole = session.isMyRoom() ?
                    PlayerRole.Broadcaster: PlayerRole.User;
        } else {
            audioRole = session.isMyRoom() ?
                    PlayerRole.BroadcasterInteractive: hasSeatedMic() ? PlayerRole.UserInteractive: PlayerRole.User;
        }
        // Video role follows the same pattern, but the seat count test uses mediaCount, so one
        // entry or fewer keeps the plain Broadcaster or User role.
        if (hasMedia) {
            videoRole = session.isMyRoom() ? PlayerRole.UserInteractive : PlayerRole.User;
            showAnswerFlag = 0;
        } else if (mediaCount <= 1) {
            videoRole = session.isMyRoom() ? PlayerRole.Broadcaster : PlayerRole.User;
            showAnswerFlag = 1;
        } else if (session.isMyRoom()) {
            videoRole = PlayerRole.BroadcasterInteractive;
            showAnswerFlag = 1;
        } else if (hasSeatedMic()) {
            videoRole = PlayerRole.UserInteractive;
            showAnswerFlag = pcSeat == 0 ? 0 : 1;
        } else {
            showAnswerFlag = 1;
        }
        com.yy.sdk.z.z audioSdk = RoomConstants.getAudioSdk();
        x videoSdk = RoomConstants.getMediaSdk();
        if (audioSdk != null) {
            audioSdk.x(audioRole);
        }
        if (videoSdk != null) {
            // The answer flag is sent only for UserInteractive video; the u(-1) call and the role
            // are sent for every role.
            if (videoRole == PlayerRole.UserInteractive) {
                videoSdk.v(showAnswerFlag);
            }
            videoSdk.u(-1);
            videoSdk.z(videoRole);
        }
    }

    private boolean refreshMediaSrc2() {
        List<Integer> uids = new ArrayList<>();
        MediaSrcInfo info = getMediaSrcInfo();
        boolean needMe = true;
        // A stored source list is used only for a viewer who is neither the owner nor seated;
        // setMediaSrcInfoToSdk pushes it, and true tells refreshSdkInfos2 to skip its own push.
        if (info.mediaSrcUpdateTs > 0 && info.mediaSrcList != null
                && info.mediaSrcList.length > 0
                && !hasSeatedMic() && !session.isMyRoom()) {
            setMediaSrcInfoToSdk();
            LevelLogFacade.info("MicconnectController", "refreshMediaSrc() called, setMediaSrcInfoToSdk");
            return needMe;
        } else {
            PcMicController micLinkController = findMicLinkController();
            // Seat uids are collected only in the owner's room, when some seat is seated, or when
            // a PC seat exists.
            if (session.isMyRoom() || hasSeatedMic() || micLinkController != null) {
                forEachSeat(new SeatVisitor() {
                    @Override
                    public boolean visit(int i, int key, MicController controller) {
                        uids.add(controller.getMicconnectInfo().micUid);
                        return false;
                    }
                });
            }
            // With a PC seat the owner is inserted second. The list cannot be empty here, because
            // the PC controller is itself a seat. Example: seats with uids 10 and 20 give [10,
            // owner, 20]; without a PC seat the owner goes first.
            if (micLinkController != null) {
                uids.add(1, session.ownerUid());
            } else {
                uids.add(0, session.ownerUid());
            }
            // false tells refreshSdkInfos2 to push its own layout as well.
            needMe = false;
            com.yy.sdk.z.z audioSdk = RoomConstants.getAudioSdk();
            if (audioSdk != null) {
                audioSdk.y(AdIdStore.toBytes(uids));
            }
            LevelLogFacade.info("MicconnectController", "refreshMediaSrc() called:uids=" + uids);
        }
        return needMe;
    }

    public void pauseMediaStream() {
        // Pausing and resuming are passed straight to the media session controller.
        mediaStream.pause();
    }

    public void resumeMediaStream() {
        mediaStream.resume();
    }

    // Setter
    private void setVideoRenderMode(YYVideo.RenderMode mode) {
        // Skipped silently when no video SDK exists; the same holds for setDisplayOrientation.
        LevelLogFacade.debug("MicconnectController", "setVideoRenderMode:" + mode);
        x videoSdk = roomContext.getEventDispatcher().getVideoSdk();
        if (videoSdk != null) {
            videoSdk.z(mode);
        }
    }

    private void setDisplayOrientation(YYVideo.Orientation orientation) {
        LevelLogFacade.debug("MicconnectController", "setDisplayOrientation:" + orientation);
        x videoSdk = roomContext.getEventDispatcher().getVideoSdk();
        if (videoSdk != null) {
            videoSdk.z(orientation);
        }
    }

    public void onVideoMixInfoChanged(int videoMixInfo) {
        LevelLogFacade.debug("MicconnectController", "onVideoMixInfoChanged mVideoMixInfo:" + videoMixInfo);
        // The mix info is handled later on the main thread.
        mainHandler.post(new VideoMixInfoTask(this, videoMixInfo));
    }

    /**
     * Called by notifyMicStatus right after onMicLinkUpdated.
     */
    public abstract void onMicLinkCleared();

    /**
     * Called by notifyMicStatus after the selected value is sent to the media SDK and before
     * onMicLinkCleared.
     */
    public abstract void onMicLinkUpdated();

    /**
     * updateMicState calls this with false.
     */
    public abstract void onRoleChanged(boolean reset);
}
