package sg.bigo.live.room.manager;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lorlator.mobile.mediasdk.YYMedia;
import com.yy.sdk.call.MediaSdkManager;
import com.yy.sdk.media.MediaSdk;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppState;
import sg.bigo.live.room.ListenerBroadcaster;
import sg.bigo.live.room.MediaIdsCallback;
import sg.bigo.live.room.MediaSdkStatusListener;
import sg.bigo.live.room.RoomConstants;
import sg.bigo.live.room.RoomListener;
import sg.bigo.live.room.RoomSession;
import sg.bigo.live.room.RoomState;
import sg.bigo.live.room.data.MediaSrcInfo;
import sg.bigo.live.room.data.RoomDetail;
import sg.bigo.live.room.data.RoomInitializeInfo;
import sg.bigo.live.room.ipc.RoomLoginInfo;
import sg.bigo.live.room.ipc.RoomSessionHelper;
import sg.bigo.live.room.ipc.RoomSessionListener;
import sg.bigo.live.room.proto.PYYMediaServerInfo;
import sg.bigo.live.room.stat.RoomStat;
import sg.bigo.log.LevelLogFacade;

/**
 * The room the UI enters and leaves: logs in through the room session service, starts the room's
 * voice on the media engine once the service got its media servers, and tells the RoomListeners
 * (on the main thread) and the speaking callback what happens.
 */
public class RoomManager implements RoomSessionListener, MediaSdkManager.MediaSdkListener,
        YYMedia.SpeakerChangeListener, YYMedia.LocalSpeakListener {

    /** Engine messages (MediaReadyListener codes) the room acts on. */
    public static final int MEDIA_CONNECTED = 901;
    public static final int MIC_ERROR = 912;
    public static final int MIC_ERROR_PENDING = 919;
    /** Media status event of an ended sound effect, for the MediaSdkStatusListener. */
    public static final int EVENT_EFFECT_END = 2000;

    private static final String TAG = "RoomManager";
    private static final RoomManager INSTANCE = new RoomManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ListenerBroadcaster listeners = new ListenerBroadcaster();
    private final RoomSession session = new RoomSession();
    private volatile MediaIdsCallback roomCallback;
    private volatile MediaSdkStatusListener statusListener;
    private MediaSdk mediaSdk;
    private boolean player;
    private boolean mediaEstablished;

    public static RoomManager getInstance() {
        return INSTANCE;
    }

    public RoomSession getSession() {
        return session;
    }

    /**
     * The room's voice, made on first use on the process's media engine.
     */
    public synchronized MediaSdk getMediaSdk() {
        if (mediaSdk == null) {
            RoomState config = RoomConstants.getSessionConfig();
            mediaSdk = new MediaSdk(AppState.getAppContext(), config == null ? null : config.getVoipCallback());
            mediaSdk.addListener(this);
        }
        return mediaSdk;
    }

    public void addListener(RoomListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(RoomListener listener) {
        listeners.removeListener(listener);
    }

    /**
     * Told who speaks: the local speaker (true) with the own uid or none, the others (false) with
     * their uids.
     */
    public void setRoomCallback(MediaIdsCallback callback) {
        this.roomCallback = callback;
    }

    public void setMediaSdkStatusListener(MediaSdkStatusListener listener) {
        this.statusListener = listener;
    }

    public void enqueue(RoomTask task) {
        mainHandler.post(task);
    }

    /**
     * Enters the room of info: its session is valid from now on, the login goes to the room
     * session service. enterRoomType 1 is a player, who speaks.
     */
    public void enterRoom(RoomInitializeInfo info) {
        LevelLogFacade.i(TAG, "enterRoom " + info);
        session.enter(info);
        RoomStat.getInstance().markEnter();
        player = info.getEnterRoomType() == 1;
        mediaEstablished = false;
        try {
            RoomSessionHelper.setRoomSessionListener(this);
            RoomSessionHelper.loginRoom(new RoomLoginInfo().setRoomId(info.getRoomId()).setOwnerUid(info.getOwnerUid())
                    .setIsRoomOwner(info.isHost()).setIsMultiLive(info.isMultiVideo()).setSecretKey(info.getSecretKey())
                    .setIsVoiceLive(info.isVoiceLive()).setMultiRoomType(info.getMultiRoomType())
                    .setAudioQuality(info.getAudioQuality()));
        } catch (Exception e) {
            LevelLogFacade.warn(TAG, "enterRoom failed", e);
            session.reset();
            listeners.onRoomSessionFailed(1);
        }
    }

    /**
     * Leaves the room: the service leaves it on the server, the voice stops. switching keeps the
     * media engine for a room entered right after; otherwise it is released.
     */
    public void leaveRoom(boolean switching) {
        long roomId = session.roomId();
        LevelLogFacade.i(TAG, "leaveRoom " + roomId);
        session.reset();
        mediaEstablished = false;
        MediaSdk sdk = getMediaSdk();
        sdk.stopMedia();
        if (!switching) {
            sdk.release();
        }
        if (roomId != 0) {
            try {
                RoomSessionHelper.leaveRoom(roomId);
            } catch (Exception e) {
                LevelLogFacade.warn(TAG, "leaveRoom failed", e);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onRoomJoined(int result, long roomId, int uid, int ownerUid, int roomType, RoomDetail roomDetail, MediaSrcInfo srcInfo) {
        if (roomId != session.roomId()) {
            return;
        }
        if (result == 0) {
            session.setOwnerUid(ownerUid);
            RoomStat.getInstance().markSessionLogin();
            RoomState config = RoomConstants.getSessionConfig();
            if (config != null) {
                config.onInRoomChanged(true);
            }
            listeners.onRoomSessionStarted();
        } else {
            session.reset();
            listeners.onRoomSessionFailed(result);
        }
    }

    /**
     * The media servers of the room's channel: with them the voice starts (RoomConstants'
     * mediaManager got them first); without them the session failed.
     */
    @Override
    public void onMediaSrcChanged(int result, long roomId, int sid, PYYMediaServerInfo serverInfo, int mode, int flags, MediaSrcInfo srcInfo) {
        if (roomId != session.roomId()) {
            return;
        }
        if (result != 200 || !getMediaSdk().start(session.selfUid(), sid, player, this, this)) {
            LevelLogFacade.e(TAG, "media channel of " + roomId + " failed: " + result);
            listeners.onRoomSessionFailed(result == 200 ? 1 : result);
        }
    }

    @Override
    public void onMediaServerChanged(int result, long roomId, int sessionId, PYYMediaServerInfo serverInfo) {
    }

    @Override
    public void onMediaServersUpdated(int[] ids, PYYMediaServerInfo[] serverInfos) {
    }

    @Override
    public void onSessionClosed(long roomId) {
        if (session.isValid() && roomId != session.roomId()) {
            return;
        }
        RoomState config = RoomConstants.getSessionConfig();
        if (config != null) {
            config.onInRoomChanged(false);
        }
        listeners.onRoomSessionStopped();
    }

    @Override
    public void onRoomLeft(long roomId) {
        listeners.onRoomLeft();
    }

    @Override
    public void onSessionEvent(long roomId, int event, byte status, long value) {
    }

    @Override
    public void onSessionStatus(long roomId, int status) {
        if (roomId == session.roomId() && status != 0) {
            listeners.onRoomError(status);
        }
    }

    @Override
    public void onStateChanged(boolean ready) {
        if (ready) {
            listeners.onMediaSdkPrepared();
        }
    }

    @Override
    public void onModeChanged(boolean enabled, int mode) {
    }

    /**
     * The engine's messages: connected establishes the room's voice, a recorder failure is a mic
     * error (fatal unless it is still being retried), other events go to the status listener.
     */
    @Override
    public void onDetailChanged(boolean playing, int code, int value) {
        switch (code) {
            case MEDIA_CONNECTED:
                if (session.isValid() && !mediaEstablished) {
                    mediaEstablished = true;
                    RoomStat.getInstance().markMediaConnected();
                    listeners.onMediaEstablished();
                }
                break;
            case MIC_ERROR:
            case MIC_ERROR_PENDING:
                listeners.onShowMicError(code == MIC_ERROR);
                break;
            default:
                MediaSdkStatusListener l = statusListener;
                if (l != null) {
                    l.onMSSDKStatusChange(value, code);
                }
                break;
        }
    }

    @Override
    public void onSpeakerChange(int[] speakerIDList, int length) {
        MediaIdsCallback callback = roomCallback;
        if (callback == null) {
            return;
        }
        List<Integer> uids = new ArrayList<>();
        for (int i = 0; i < length && i < speakerIDList.length; i++) {
            uids.add(speakerIDList[i]);
        }
        mainHandler.post(() -> callback.onResult(false, uids));
    }

    @Override
    public void onLocalSpeak(int speakLevel) {
        MediaIdsCallback callback = roomCallback;
        if (callback == null) {
            return;
        }
        List<Integer> uids = new ArrayList<>();
        if (speakLevel > 0) {
            uids.add(session.selfUid());
        }
        mainHandler.post(() -> callback.onResult(true, uids));
    }
}
