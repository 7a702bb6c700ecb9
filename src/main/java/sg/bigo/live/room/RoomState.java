package sg.bigo.live.room;

import android.support.annotation.NonNull;

import com.yy.sdk.call.CallHost;

/**
 * What the room library needs from the app in the UI process (RoomService.initUIProcess gives it):
 * whether the service is bound, the media host, the places the room reports to.
 */
public interface RoomState {

    /**
     * Told the result of a room broadcast.
     */
    interface BroadcastCallback {
        void onResult(int resCode, String reason);
    }

    /** True once the service process is bound; otherwise binding starts and false is returned. */
    boolean checkProtoReady();

    void onRoomDisconnected();

    /** The host the media engine reports the course of a session to. */
    CallHost getVoipCallback();

    void onOwnerStatusUpdate(boolean theme, long roomId, byte status, int micSeatOwnerUid);

    void onInRoomChanged(boolean inRoom);

    @NonNull
    RoomStatCallback getRoomCallback();

    @NonNull
    RoomActionProvider getServiceCallback();

    void addBroadcastCallback(@NonNull BroadcastCallback callback);

    String getAppId();

    String getAppName();
}
