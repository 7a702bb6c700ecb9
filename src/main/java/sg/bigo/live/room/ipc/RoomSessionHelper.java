/*
 * Gives the app static calls into the room session service: each call fetches the service from
 * RoomConstants.getRoomIpc(), forwards its arguments to one remote method, and returns.
 * setRoomSessionListener registers a SessionCallback so events come back; the main-looper Handler
 * and the RoomManager held here are what that callback uses to move events onto the main thread or
 * the room task queue. Methods taking a listener report code 1 to it when the service is missing.
 */
package sg.bigo.live.room.ipc;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import sg.bigo.live.room.RoomConstants;
import sg.bigo.live.room.controllers.pk.IJoinPkRoomListener;
import sg.bigo.live.room.controllers.pk.JoinPkRoomListenerImpl;
import sg.bigo.live.room.controllers.pk.PkInfo;
import sg.bigo.live.room.manager.RoomManager;
import sg.bigo.log.LevelLogFacade;

/**
 * Static entry points to the room session service returned by RoomConstants.getRoomIpc(). When that
 * returns null, each call does nothing or reports failure. A RemoteException is handed to
 * ThrowableExtension.printStackTrace and not rethrown.
 */
public class RoomSessionHelper {
    static Handler mainHandler = null;
    static RoomManager roomManager = null;

    static {
        // Set once when the class loads, which happens no later than setRoomSessionListener, so
        // both are ready before SessionCallback can read them for an incoming callback.
        roomManager = RoomManager.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Wraps the listener in a new SessionCallback and registers it with the service; a missing
     * service is logged as an error rather than thrown. Anything getRoomIpc itself throws
     * propagates to the caller, as in the other methods that declare throws Exception.
     */
    public static void setRoomSessionListener(RoomSessionListener listener) throws Exception {
        RoomSessionManager ipc = RoomConstants.getRoomIpc();
        if (ipc == null) {
            LevelLogFacade.error("RoomSessionLet", "setRoomSessionListener error: mgr=null");
            return;
        }
        try {
            ipc.setRoomListener(new SessionCallback(listener));
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Deprecated
    public static void joinRoom(long roomId, int roomType, boolean isRelogin, boolean isOwner, boolean isPhoneGameLive, boolean isMultiLive, String secretKey, boolean isLockRoom, boolean isVoiceLive, int extraAttr, int multiRoomType, int audioQuality) throws Exception {
        RoomSessionManager ipc = RoomConstants.getRoomIpc();
        if (ipc != null) {
            try {
                ipc.enterRoom(roomId, roomType, isRelogin, isOwner, isPhoneGameLive, isMultiLive, secretKey, isLockRoom, isVoiceLive, extraAttr, multiRoomType, audioQuality);
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Sends the whole RoomLoginInfo in one call to the service's login method.
     */
    public static void loginRoom(RoomLoginInfo info) throws Exception {
        RoomSessionManager ipc = RoomConstants.getRoomIpc();
        if (ipc != null) {
            try {
                ipc.login(info);
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Forwards both ids to the service's bindRoomIds.
     */
    public static void setRoomOwner(long roomId, long ownerId) throws Exception {
        RoomSessionManager ipc = RoomConstants.getRoomIpc();
        if (ipc != null) {
            try {
                ipc.bindRoomIds(roomId, ownerId);
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Forwards the lock state and password to setLocked as given.
     */
    public static void setRoomPassword(long roomId, boolean isLockRoom, String realPwd) throws Exception {
        RoomSessionManager ipc = RoomConstants.getRoomIpc();
        if (ipc != null) {
            try {
                ipc.setLocked(roomId, isLockRoom, realPwd);
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Forwards the room id to the service's closeRoom.
     */
    public static void leaveRoom(long roomId) throws Exception {
        RoomSessionManager ipc = RoomConstants.getRoomIpc();
        if (ipc != null) {
            try {
                ipc.closeRoom(roomId);
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Returns 0 only when sendCommand completed without a RemoteException; a missing service and a
     * RemoteException both give 1. value may be null.
     */
    public static int sendRoomMessage(long roomId, int opcode, @Nullable String value) throws Exception {
        int result = 1;
        RoomSessionManager ipc = RoomConstants.getRoomIpc();
        if (ipc != null) {
            try {
                ipc.sendCommand(roomId, opcode, value);
                result = 0;
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * A missing service is reported to the listener: onResult(1) is called at once on the caller's
     * thread. Otherwise the listener is wrapped in a VoidResultHandler and handed to
     * setLinkListener, so the result comes later through that wrapper.
     */
    public static void requestWithCallback(long roomId, int opcode, @NonNull ResultListener listener) throws Exception {
        RoomSessionManager ipc = RoomConstants.getRoomIpc();
        if (ipc == null) {
            try {
                listener.onResult(1);
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        } else {
            try {
                ipc.setLinkListener(roomId, opcode, new VoidResultHandler(listener));
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * A missing service is reported synchronously as onJoinRejected(1); otherwise the listener is
     * wrapped in JoinPkRoomListenerImpl for the remote startPk call.
     */
    public static void startPk(long selfRoomId, PkInfo info, @NonNull IJoinPkRoomListener listener) throws Exception {
        RoomSessionManager ipc = RoomConstants.getRoomIpc();
        if (ipc == null) {
            try {
                listener.onJoinRejected(1);
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        } else {
            try {
                ipc.startPk(selfRoomId, info, new JoinPkRoomListenerImpl(listener));
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Same failure rule as startPk, with setPkCallback and an opcode instead of PkInfo.
     */
    public static void requestPkState(long selfRoomId, int opcode, @NonNull IJoinPkRoomListener listener) throws Exception {
        RoomSessionManager ipc = RoomConstants.getRoomIpc();
        if (ipc == null) {
            try {
                listener.onJoinRejected(1);
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        } else {
            try {
                ipc.setPkCallback(selfRoomId, opcode, new JoinPkRoomListenerImpl(listener));
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Unlike the methods above, this catches whatever getRoomIpc throws, so it declares no
     * exception; a failure leaves ipc null and skips the remote call.
     */
    public static void setMediaState(int flags, int params) {
        RoomSessionManager ipc = null;
        try {
            ipc = RoomConstants.getRoomIpc();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (ipc != null) {
            try {
                ipc.setStreamParams(flags, params);
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Same shape as setMediaState but calls updateStreamParams.
     */
    public static void updateMediaState(int flags, int params) {
        RoomSessionManager ipc = null;
        try {
            ipc = RoomConstants.getRoomIpc();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (ipc != null) {
            try {
                ipc.updateStreamParams(flags, params);
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Returns null when the service is missing, getRoomIpc throws, or the remote call fails.
     */
    public static IUserInfo getRoomInfo() {
        IUserInfo info = null;
        RoomSessionManager ipc = null;
        try {
            ipc = RoomConstants.getRoomIpc();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (ipc != null) {
            try {
                info = ipc.getRoomSession();
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return info;
    }

    /**
     * Returns the avatar field of the remote session object, or an empty string when the service
     * is missing or the call throws RemoteException.
     */
    public static String getRoomSessionId() {
        RoomSessionManager ipc = null;
        try {
            ipc = RoomConstants.getRoomIpc();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        String nonce = "";
        try {
            return ipc == null ? "" : ipc.getRoomSession().getAvatar();
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return nonce;
        }
    }

    // Returns the low 32 bits of the value.
    public static int lowInt(long value) {
        // The mask is 2^32 - 1; e.g. 4294967301L (2^32 + 5) gives 5, and 4294967295L gives -1
        // because bit 31 becomes the int's sign bit.
        return (int) (4294967295L & value);
    }
}
