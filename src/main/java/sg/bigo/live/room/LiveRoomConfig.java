package sg.bigo.live.room;

/**
 * Settings of the live room library, given by the app in each process before the room is used.
 */
public final class LiveRoomConfig {
    public static final String TAG = "LiveRoom";
    public static final String LOG_TAG = "LiveRoomSession";
    public static String TAG_SUFFIX = "";
    public static String logTag = LOG_TAG;
    public static int appId;
    public static boolean debug;
    public static boolean DEBUG;

    private LiveRoomConfig() {
    }

    /**
     * verbose tags this process's room log lines with the app id.
     */
    public static void init(int appId, boolean debug, boolean verbose) {
        LiveRoomConfig.appId = appId;
        LiveRoomConfig.debug = debug;
        LiveRoomConfig.DEBUG = debug;
        LiveRoomConfig.TAG_SUFFIX = verbose ? "-" + appId : "";
        LiveRoomConfig.logTag = LOG_TAG + TAG_SUFFIX;
    }
}
