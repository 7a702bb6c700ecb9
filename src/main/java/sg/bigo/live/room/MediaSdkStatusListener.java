package sg.bigo.live.room;

/**
 * Told the media engine's status events, such as 2000 when a sound effect ended.
 */
public interface MediaSdkStatusListener {
    void onMSSDKStatusChange(int status, int event);
}
