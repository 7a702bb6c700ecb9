/*
 * Tracks one mic-connect session's lifecycle and forwards its actions to MicconnectRemoteCalls and
 * to the media controllers. An atomic int holds the session state, where 0 means inactive; reset
 * and onHangup set it back to 0, and other code moves it on through setState. accept checks the
 * room, then sends the accept request with a MicConnectorCallback that later advances the state
 * and calls onIncoming. Reports and hangups go out only while the room is valid and the state is
 * non-zero. Subclasses supply the session callback and the start, incoming and connect hooks.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.yy.sdk.media.AudioController;
import com.yy.sdk.media.VideoController;

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.live.room.RoomConstants;
import sg.bigo.live.room.RoomSession;
import sg.bigo.log.LevelLogFacade;

public abstract class BaseMicConnector {
    /**
     * Outcome sink returned by getCallback; MicConnectorCallback calls onFailure with the server's
     * reason when an accept fails.
     */
    public interface SessionCallback {
        void onSuccess();
        void onFailure(int error);
    }

    protected final RoomSession room;
    final int sessionId;
    final MicconnectInfo micconnectInfo;
    /**
     * Session state, where 0 means inactive (see isActive). MicConnectorCallback sets 3 on accept
     * success and 0 on failure, and MicController sets 2 on an incoming event.
     */
    private AtomicInteger state = new AtomicInteger(0);
    /**
     * Fixed at construction. A non-zero value lets performHangup send the remote hangup, and the
     * value 2 enables the mute check in disableMedia.
     */
    private final int flags;

    public BaseMicConnector(int sessionId, RoomSession room, @NonNull MicconnectInfo micconnectInfo, int flags) {
        this.sessionId = sessionId;
        this.room = room;
        this.micconnectInfo = micconnectInfo;
        this.flags = flags;
        reset();
    }

    public void reset() {
        state.set(0);
    }

    public int getState() {
        return state.get();
    }

    public void setState(int state) {
        this.state.set(state);
    }

    public boolean isActive() {
        return state.get() != 0;
    }

    public MicconnectInfo getMicconnectInfo() {
        return micconnectInfo;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getMicUid() {
        return getMicconnectInfo().micUid;
    }

    /**
     * Only logs when the room is invalid or the session's info names another room. Otherwise it
     * sends the accept with a callback that captures the current room id, so a reply that arrives
     * after the room changed is dropped.
     */
    public void accept(int connectType) {
        if (!room.isValid()) {
            LevelLogFacade.error("MicConnector", "accept state(" + room.isValid() + ")");
            return;
        }

        MicconnectInfo info = getMicconnectInfo();
        if (info.mRoomId != room.roomId()) {
            LevelLogFacade.error("MicConnector", "accept but something wrong for roomId ("
                    + info.mRoomId + ", " + room.roomId() + ")");
            return;
        }

        final long roomId = room.roomId();
        MicconnectRemoteCalls.accept(sessionId, roomId, connectType, new MicConnectorCallback(this, roomId, connectType));
    }

    /**
     * Sent only while the room is valid and the session is active; otherwise just an error is
     * logged and nothing goes out. reportMyMicState below follows the same rule.
     */
    protected void reportMyMicType2(int type) {
        LevelLogFacade.info("MicConnector", "reportMyMicType() called with: type = [" + type + "]");
        if (room.isValid() && isActive()) {
            MicconnectRemoteCalls.reportMicType(getSessionId(), type);
        } else {
            LevelLogFacade.error("MicConnector", "reportMyMicState err mSessionId: "
                    + sessionId + " type:" + type + " state:" + room.isValid());
        }
    }

    public void reportMyMicState(boolean on) {
        if (room.isValid() && isActive()) {
            MicconnectRemoteCalls.reportMicState(getSessionId(), on);
        } else {
            LevelLogFacade.error("MicConnector", "reportMyMicState err mSessionId: " + sessionId + " state:" + room.isValid());
        }
    }

    /**
     * Returns without touching state when the room is invalid or the session is already inactive,
     * so a second hangup does nothing. The remote hangup is sent only for non-zero flags with
     * isNeedProtocol true; with flags 0 the session just resets locally. Either way an active
     * session ends at state 0.
     */
    public void performHangup(int reason, boolean isNeedProtocol) {

        LevelLogFacade.info("MicConnector", "performHangup mSessionId:" + getSessionId() + " reason:" + reason);
        if (!(room.isValid() && isActive())) {
            return;
        }

        if (flags != 0) {
            if (isNeedProtocol) {
                MicconnectRemoteCalls.hangup(getSessionId(), room.roomId(), reason);
            }
        }

        reset();
    }

    /**
     * Overriders must call super so the state returns to 0 after a hangup.
     */
    @CallSuper
    public void onHangup(int code) {
        setState(0);
    }

    /**
     * Stores the type in this connector's MicconnectInfo; overriders must call super to keep the
     * stored type current.
     */
    @CallSuper
    public void setMicconnectType(int mMicconectType) {
        micconnectInfo.mMicconectType = mMicconectType;
    }

    public int getFlags() {
        return flags;
    }

    public void onSwitchType2(int type) {
        LevelLogFacade.info("MicConnector", "onSwitchType() called with: type = [" + type + "]");
    }

    /**
     * Each controller is optional and a null one is skipped, so audio still turns on when no video
     * controller exists.
     */
    public void enableMedia() {
        VideoController connection = RoomConstants.videoController();
        if (connection != null) {
            connection.enableVideo();
            connection.enableVideoSend();
        }

        AudioController mediaSdk = RoomConstants.audioController();
        if (mediaSdk != null) {
            mediaSdk.enableAudio();
        }
    }

    /**
     * Video is turned off whenever a video controller exists. Audio is handled only inside that
     * branch, so with no video controller neither changes. Audio also stays on in PC game live
     * when the broadcaster's mic is marked off.
     */
    public void disableMedia() {
        VideoController connection = RoomConstants.videoController();
        if (connection != null) {
            connection.disableVideo();
            connection.disableVideoSend();
            // audio is left alone for a muted multi-live connection
            if (flags == 2 && RoomConstants.roomState().isMultiLive()) {
                if (micconnectInfo.isMuted || RoomConstants.micState().isMicMuted()) {
                    return;
                }
            }

            AudioController mediaSdk = RoomConstants.audioController();
            if (mediaSdk != null) {
                if (RoomConstants.roomState().isPCGameLive() && micconnectInfo.isBroadcasterMicOff)
                    return;

                mediaSdk.disableAudio();
            }
        }
    }

    /**
     * Must not be null; MicConnectorCallback reports accept failures through it.
     */
    @NonNull
    public abstract SessionCallback getCallback();

    protected abstract void onStart();

    public abstract void onIncoming(short micNum, int sessionId, int type);

    public abstract void onConnectMic(short micNum, int sessionId, boolean foreground);
}
