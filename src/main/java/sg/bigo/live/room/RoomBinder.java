/*
 * Builds a single MediaGroupRoomLogin with a Forwarder as its listener and routes every join and
 * leave through it. enterRoom packs its arguments into a RoomLoginInfo and goes through login,
 * which fills a blank secret key and a zero owner uid from what setLocked and bindRoomIds stored
 * earlier, so those calls must come first to take effect. Results come back through Forwarder,
 * which hands each one to whatever uiListener holds at that moment and drops it when that is null.
 */
package sg.bigo.live.room;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.live.room.controllers.pk.IJoinPkRoomListener;
import sg.bigo.live.room.controllers.pk.PkInfo;
import sg.bigo.live.room.data.MediaSrcInfo;
import sg.bigo.live.room.data.RoomDetail;
import sg.bigo.live.room.ipc.IUserInfo;
import sg.bigo.live.room.ipc.ResultListener;
import sg.bigo.live.room.ipc.RoomLoginInfo;
import sg.bigo.live.room.ipc.RoomSessionListener;
import sg.bigo.live.room.ipc.RoomSessionManager;
import sg.bigo.live.room.proto.PYYMediaServerInfo;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.model.StatusListener;

/**
 * The room session service in the service process: logs the UI into rooms through RoomLogin and
 * passes the login's results to the listener the UI set. Requests of features this app has no
 * protocol for (room commands, mic links, PK) are answered as not handled, with code 1.
 */
public class RoomBinder extends RoomSessionManager.Stub {
    /**
     * The code given to ResultListener.onResult and IJoinPkRoomListener.onJoinRejected for
     * requests this binder does not carry out.
     */
    static final int NOT_HANDLED = 1;

    private final RoomLogin roomLogin;
    /**
     * Volatile so a listener set or cleared on one thread is seen by Forwarder on another; null
     * means results are dropped.
     */
    private volatile RoomSessionListener uiListener;
    /**
     * Fallback secret key for logins that bring none; starts empty and is replaced by setLocked.
     */
    private String secretKey = "";
    /**
     * Zero until bindRoomIds runs; login treats a zero uid in the info as unset and puts this one
     * in.
     */
    private int ownerUid;

    public RoomBinder(Context context, AppInfo appInfo, LinkdClient linkdClient, StatusListener statusListener, String name) {
        this.roomLogin = new MediaGroupRoomLogin(context, appInfo, linkdClient, new Forwarder(), statusListener, name);
    }

    /**
     * Leaves the room the login reports as current before clearing the listener; results reported
     * after the clear are dropped by Forwarder.
     */
    public void destroy() {
        this.roomLogin.leave(this.roomLogin.currentRoomId());
        this.uiListener = null;
    }

    @Override
    public void setRoomListener(RoomSessionListener listener) {
        this.uiListener = listener;
    }

    @Override
    public void enterRoom(long roomId, int roomType, boolean isRelogin, boolean isOwner, boolean isPhoneGameLive, boolean isMultiLive, String secretKey, boolean isLockRoom, boolean isVoiceLive, int extraAttr, int multiRoomType, int audioQuality) {
        RoomLoginInfo info = new RoomLoginInfo().setRoomId(roomId).setIsRelogin(isRelogin).setIsRoomOwner(isOwner)
                .setIsPhoneGameLive(isPhoneGameLive).setIsMultiLive(isMultiLive).setSecretKey(secretKey).setIsLockRoom(isLockRoom)
                .setIsVoiceLive(isVoiceLive).setMultiRoomType(multiRoomType).setAudioQuality(audioQuality);
        // extraAttr is set on the field directly rather than through the setter chain.
        info.extraAttr = extraAttr;
        // Going through login lets the stored secret key and owner uid fill in blanks.
        login(info);
    }

    @Override
    public void login(RoomLoginInfo info) {
        // A null or empty key is replaced; for example, after setLocked(id, true, "abc"), a login
        // with no key is sent with "abc".
        if (info.secretKey == null || info.secretKey.isEmpty()) {
            info.setSecretKey(this.secretKey);
        }
        // After bindRoomIds(r, 42), a login whose info has ownerUid 0 is sent with 42; a nonzero
        // uid already in the info wins.
        if (info.ownerUid == 0) {
            info.setOwnerUid(this.ownerUid);
        }
        this.roomLogin.login(info);
    }

    @Override
    public void bindRoomIds(long roomId, long ownerId) {
        // Only the low 32 bits are kept, so 4294967297 becomes 1. The roomId is not checked, so
        // the uid applies to any later login.
        this.ownerUid = (int) ownerId;
    }

    @Override
    public void setLocked(long roomId, boolean isLocked, String password) {
        // Unlocking, or a null password, stores an empty key; like the owner uid, the key applies
        // to whatever room is logged into next, not only to roomId.
        this.secretKey = isLocked && password != null ? password : "";
    }

    @Override
    public void closeRoom(long roomId) {
        // Leaves the given id, which need not be the login's current room.
        this.roomLogin.leave(roomId);
    }

    @Override
    public void sendCommand(long roomId, int opcode, String value) {
        // Only logged; the command is neither sent nor answered.
        LevelLogFacade.warn(LiveRoomConfig.TAG, "room command not handled, opcode=" + opcode);
    }

    @Override
    public void setLinkListener(long roomId, int opcode, ResultListener listener) throws RemoteException {
        // Answered within this call; a null listener gets no reply.
        if (listener != null) {
            listener.onResult(NOT_HANDLED);
        }
    }

    @Override
    public void startPk(long selfRoomId, PkInfo info, IJoinPkRoomListener listener) throws RemoteException {
        // The PK request is rejected at once with NOT_HANDLED; with a null listener nothing is
        // reported.
        if (listener != null) {
            listener.onJoinRejected(NOT_HANDLED);
        }
    }

    @Override
    public void setPkCallback(long selfRoomId, int opcode, IJoinPkRoomListener listener) throws RemoteException {
        if (listener != null) {
            listener.onJoinRejected(NOT_HANDLED);
        }
    }

    @Override
    public void setStreamParams(int flags, int params) {
        // Only flags is kept, as the login's live mode; params is not stored.
        this.roomLogin.liveMode = flags;
    }

    @Override
    public void updateStreamParams(int flags, int params) {
        // Same as setStreamParams: the latest flags overwrite the live mode.
        this.roomLogin.liveMode = flags;
    }

    @Override
    public IUserInfo getRoomSession() {
        return null;
    }

    /**
     * The login's listener: passes every result on to the UI's listener of the moment.
     */
    private final class Forwarder implements RoomSessionListener {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onMediaServerChanged(int result, long roomId, int sessionId, PYYMediaServerInfo serverInfo) throws RemoteException {
            // Reading the field once into a local means a clear by setRoomListener or destroy
            // between the null check and the call cannot cause a NullPointerException; a
            // RemoteException from the UI side propagates back to the login.
            RoomSessionListener l = uiListener;
            if (l != null) {
                l.onMediaServerChanged(result, roomId, sessionId, serverInfo);
            }
        }

        @Override
        public void onMediaServersUpdated(int[] ids, PYYMediaServerInfo[] serverInfos) throws RemoteException {
            RoomSessionListener l = uiListener;
            if (l != null) {
                l.onMediaServersUpdated(ids, serverInfos);
            }
        }

        @Override
        public void onMediaSrcChanged(int result, long roomId, int sessionId, PYYMediaServerInfo serverInfo, int mode, int flags, MediaSrcInfo srcInfo) throws RemoteException {
            RoomSessionListener l = uiListener;
            if (l != null) {
                l.onMediaSrcChanged(result, roomId, sessionId, serverInfo, mode, flags, srcInfo);
            }
        }

        @Override
        public void onRoomJoined(int result, long roomId, int sessionId, int ownerUid, int roomType, RoomDetail roomDetail, MediaSrcInfo srcInfo) throws RemoteException {
            RoomSessionListener l = uiListener;
            if (l != null) {
                l.onRoomJoined(result, roomId, sessionId, ownerUid, roomType, roomDetail, srcInfo);
            }
        }

        @Override
        public void onRoomLeft(long roomId) throws RemoteException {
            RoomSessionListener l = uiListener;
            if (l != null) {
                l.onRoomLeft(roomId);
            }
        }

        @Override
        public void onSessionClosed(long roomId) throws RemoteException {
            RoomSessionListener l = uiListener;
            if (l != null) {
                l.onSessionClosed(roomId);
            }
        }

        @Override
        public void onSessionEvent(long roomId, int event, byte status, long value) throws RemoteException {
            RoomSessionListener l = uiListener;
            if (l != null) {
                l.onSessionEvent(roomId, event, status, value);
            }
        }

        @Override
        public void onSessionStatus(long roomId, int status) throws RemoteException {
            RoomSessionListener l = uiListener;
            if (l != null) {
                l.onSessionStatus(roomId, status);
            }
        }
    }
}
