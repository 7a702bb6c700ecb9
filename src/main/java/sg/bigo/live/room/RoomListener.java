package sg.bigo.live.room;

import sg.bigo.live.room.data.JumpRoomInfo;
import sg.bigo.live.room.data.RoomDetail;

/**
 * Events of the room the UI is in, as the room manager reports them through ListenerBroadcaster on
 * the main thread. DefaultRoomListener implements every method empty.
 */
public interface RoomListener {

    void onJumpRoom(JumpRoomInfo info);

    void onRoomModeChanged(boolean enabled);

    void onRoomInfoUpdated();

    void onRoomError(int code);

    void onRoomLeft();

    void onRoomDetailChanged(RoomDetail roomDetail, boolean mute);

    void onOwnerInfoChanged();

    void onMicLinkChanged(boolean linked);

    void onRoomLogin();

    void onRoomLogout();

    void onRoomEnter(boolean fromTab);

    void onBlockTopChanged(int blockTop);

    void onLiveStarted();

    void onLiveEnded();

    void onInviteResult(boolean first, boolean acceptSuccess);

    void onContributionResult(int results, int contributionTabIndex);

    void onTopStateChanged(boolean enterFirstTab);

    void onLivePaused();

    void onRoomReset();

    void onLiveResumed();

    void onMediaReady();

    void onLiveModeChanged(int enumValue);

    void onVideoStarted();

    void onVideoStopped();

    void onAudioStarted();

    void onAudioStopped();

    /** The room login succeeded: this client is in the room. */
    void onRoomSessionStarted();

    /** The room session ended after a leave. */
    void onRoomSessionStopped();

    /** The room login or the media channel join failed with error. */
    void onRoomSessionFailed(int error);

    /** The media engine is connected to the room's media channel. */
    void onMediaEstablished();

    /** The room's detail changed while in it; theme tells a theme room. */
    void onRoomDetailUpdated(RoomDetail detail, boolean theme);

    /** The microphone failed; fatal when the engine gave up, false while it still retries. */
    void onShowMicError(boolean fatal);

    /** The media engine is created and its service bound. */
    void onMediaSdkPrepared();
}
