package sg.bigo.live.room;

import android.content.Context;
import android.os.IBinder;

import com.yy.sdk.call.MediaSdkManager;
import com.yy.sdk.media.MediaManager;
import com.yy.sdk.media.MediaSdk;

import java.util.HashMap;

import sg.bigo.common.AppState;
import sg.bigo.live.room.controllers.RoomController;
import sg.bigo.live.room.ipc.RoomSessionManager;
import sg.bigo.live.room.manager.RoomManager;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.model.StatusListener;

/**
 * Entry to the live room library in both processes. The service process makes the room session
 * service (initService) and hands out its binder by name; the UI process gets its settings
 * (initUi), then the service's binders (initIpc), and reaches the room through getRoomManager and
 * its voice through getMediaSdk.
 */
public final class RoomConstants {
    public static final String BINDER_ROOM = "room_binder";
    public static final String BINDER_MEDIA = "media_binder";
    public static final String BINDER_STAT = "stat_binder";

    private static final RoomConstants INSTANCE = new RoomConstants();
    private static final HashMap<Class<? extends RoomController>, RoomController> controllers = new HashMap<>();

    private static volatile RoomBinder roomBinder;
    private static volatile RoomCallbacks sessionCallbacks;
    private static volatile RoomState sessionConfig;
    private static volatile RoomSessionManager roomIpc;

    private Context context;

    private RoomConstants() {
    }

    public static RoomConstants getInstance() {
        return INSTANCE;
    }

    /**
     * The app context the room's media engine runs with.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Loads the media engine's libraries ahead of the first room.
     */
    public void prepare() {
        MediaSdkManager.preload(context != null ? context : AppState.getAppContext());
    }

    public void setMediaSdkStatusListener(MediaSdkStatusListener listener) {
        RoomManager.getInstance().setMediaSdkStatusListener(listener);
    }

    /**
     * Service process: makes the room session service on the connection to the server.
     */
    public static void initService(AppInfo appInfo, LinkdClient linkdClient, StatusListener statusListener, RoomCallbacks callbacks) {
        sessionCallbacks = callbacks;
        roomBinder = new RoomBinder(AppState.getAppContext(), appInfo, linkdClient, statusListener, "");
    }

    public static boolean hasBinder(String name) {
        return getBinder(name) != null;
    }

    /**
     * The service's binder of that name (only BINDER_ROOM is served), or null.
     */
    public static IBinder getBinder(String name) {
        return BINDER_ROOM.equalsIgnoreCase(name) ? roomBinder : null;
    }

    /**
     * Service process: leaves the room and drops the service.
     */
    public static void reset() {
        RoomBinder binder = roomBinder;
        roomBinder = null;
        if (binder != null) {
            binder.destroy();
        }
    }

    /**
     * UI process: the app's controllers and callbacks for the room.
     */
    public static void initUi(HashMap<Class<? extends RoomController>, RoomController> configs, RoomState config) {
        LevelLogFacade.d("RoomConstants", "initUi controllers:" + configs.size());
        controllers.putAll(configs);
        sessionConfig = config;
    }

    /**
     * UI process: the service's binders, fetched once the service is bound.
     */
    public static void initIpc(IBinder room, IBinder media, IBinder stat) {
        roomIpc = RoomSessionManager.Stub.asInterface(room);
    }

    public static RoomSessionManager getRoomIpc() {
        return roomIpc;
    }

    public static RoomState getSessionConfig() {
        return sessionConfig;
    }

    public static RoomCallbacks getSessionCallbacks() {
        return sessionCallbacks;
    }

    public static RoomManager getRoomManager() {
        return RoomManager.getInstance();
    }

    /**
     * The room's voice while it runs, else null.
     */
    public static MediaSdk getMediaSdk() {
        MediaSdk sdk = RoomManager.getInstance().getMediaSdk();
        return sdk.isStarted() ? sdk : null;
    }

    /**
     * The room's voice, running or not, to give it the media servers.
     */
    public static MediaSdk mediaManager() {
        return RoomManager.getInstance().getMediaSdk();
    }

    public static MediaManager getMediaManager() {
        return RoomManager.getInstance().getMediaSdk().getMediaManager();
    }

    public static RoomSession getRoomState() {
        return RoomManager.getInstance().getSession();
    }

    public static RoomSession currentRoom() {
        return getRoomState();
    }
}
