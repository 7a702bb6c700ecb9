package sg.bigo.live.room;

/**
 * What the service process asks the app about the device for the room login.
 */
public interface RoomCallbacks {
    String getDeviceId();

    String getAppVersion();
}
