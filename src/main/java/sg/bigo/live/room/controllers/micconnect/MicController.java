/*
 * Controls one mic-connect session around a BaseMicConnector that subclasses supply. Hangup,
 * switch, refresh and incoming events update the connector, post messages to an optional
 * MicconnectCallback and report to a required MicControllerListener. A main-looper Handler runs a
 * timer that hangs up the session after two minutes in the background for roles 1 and 2; hangup
 * and release cancel it. MicRequestCallback turns a session outcome into release or failure
 * handling, and failure also sends a MicLinkStop request.
 */
package sg.bigo.live.room.controllers.micconnect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.lorlator.mobile.videosdk.stream.VideoStreamInfo;

import java.util.Map;

import sg.bigo.live.room.RoomConstants;
import sg.bigo.live.room.proto.micconnect.MicLinkStop;
import sg.bigo.live.room.stat.miclink.MicLinkStat;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;

public abstract class MicController {
    private static final int TIMEOUT_ABSENT_BG = 2 * 60 * 1000;

    /**
     * Builds the controller's own MicconnectInfo from the seat and uids and registers it under
     * sessionId right away; the room id is not set here.
     */
    public MicController(short mMicSeat, int sessionId, int ownerUid, int micUid, int role, int connectType, @NonNull MicControllerListener listener) {
        this.sessionId = sessionId;
        this.role = role;
        this.connectType = connectType;
        this.listener = listener;
        micconnectInfo = new MicconnectInfo();
        micconnectInfo.mMicSeat = mMicSeat;
        micconnectInfo.micUid = micUid;
        micconnectInfo.ownerUid = ownerUid;

        MicconnectRemoteCalls.updateMicconnectInfo(sessionId, micconnectInfo);
    }

    public class MicControllerBase {
        protected MicControllerBase() {

        }
    }

    private final int sessionId;
    private final int connectType;
    private final int role;


    /**
     * Bound to the main looper, so the absence timer runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    private MicconnectCallback call;
    @NonNull
    private MicControllerListener listener;

    private final MicconnectInfo micconnectInfo;

    /**
     * Read from room state once at construction; setForeground updates it afterwards.
     */
    public boolean foreground = RoomConstants.roomState().isForeground();
    private AbsentTimeoutTask absentTimeoutTask = new AbsentTimeoutTask();

    public abstract int getMode();

    public short getMicSeat() {
        return micconnectInfo.mMicSeat;
    }

    public short getShowMicSeat() {
        return micconnectInfo.showMicSeat;
    }

    public int getSessionIdValue() {
        return sessionId;
    }

    public int getConnectType() {
        return connectType;
    }

    public int getRole() {
        return role;
    }

    public long getRoomId() {
        return getMicconnectInfo().mRoomId;
    }

    public void onConnectionChanged(boolean connected) {
    }


    /**
     * Sets the connector to state 2 and re-registers the info under the given id, which can differ
     * from this controller's sessionId.
     */
    public void onIncoming2(short micNum, int micconnectId, int from) {
        LevelLogFacade.info("MicController", "onIncoming() called with: micNum = [" + micNum + "], micconnectId = [" + micconnectId + "], from = [" + from + "]");

        getConnector().setState(2);

        MicconnectRemoteCalls.updateMicconnectInfo(micconnectId, getMicconnectInfo());
    }


    /**
     * Posts message 4 with the code before the connector clears its state. With no callback
     * handler, only the connector is told.
     */
    public void onHangup2(int code) {
        LevelLogFacade.info("MicController", "onHangup() called with: reason = [" + code + "]");
        Message m = Message.obtain();
        m.what = 4;
        m.obj = code;
        if (getCallbackHandler() != null) {
            getCallbackHandler().sendMessage(m);
        }
        getConnector().onHangup(code);
    }

    public void performSwitchType2(int type) {
        LevelLogFacade.info("MicController", "performSwitchType() called with: type = [" + type + "]");
        getConnector().setMicconnectType(type);
        getListener().onSwitched(this, type);
        onTypeChanged(type);
    }

    public interface MicControllerListener {
        void onSwitched(MicController controller, int type);
        void onReleased(MicController controller);
        void onHungUp(MicController controller, int reason);
        void onIncomingFrom(MicController controller, String url, int bstSeq);
    }

    public void hangup(int code) {
        performHangup2(code, true);
    }

    /**
     * Order matters. The timer is cancelled first so it cannot start a second hangup. The
     * connector then sends the request if needed and resets, onHangup2 notifies the handler, and
     * the listener hears last, once the state is 0.
     */
    public void performHangup2(int reason, boolean isNeedProtocol) {
        LevelLogFacade.info("MicController", "performHangup() called with: reason = [" + reason + "] isNeedProtocol = [" + isNeedProtocol + "]");

        handler.removeCallbacks(absentTimeoutTask);

        getConnector().performHangup(reason, isNeedProtocol);
        onHangup2(reason);
        getListener().onHungUp(this, reason);

    }


    /**
     * Stops the timer and releases the callback handler; the connector's state is left unchanged.
     */
    public void release2() {
        LevelLogFacade.info("MicController", "release() called");
        handler.removeCallbacks(absentTimeoutTask);
        if (getCallbackHandler() != null) {
            getCallbackHandler().release();
        }
    }

    @NonNull
    public abstract BaseMicConnector getConnector();

    public void enableMedia() {
        getConnector().enableMedia();
    }

    public void disableMedia() {
        getConnector().disableMedia();
    }


    public void onSwitchType3(int type) {
        LevelLogFacade.info("MicController", "onSwitchType() called with: type = [" + type + "]");
        getConnector().onSwitchType2(type);

        if (getCallbackHandler() != null) {
            Message m = Message.obtain();
            m.obj = getConnector();
            m.what = 5;
            getCallbackHandler().sendMessage(m);
        }
    }

    public int getMicUid() {
        return getMicconnectInfo().micUid;
    }

    public int getOwnerUid() {
        return getMicconnectInfo().ownerUid;
    }

    public abstract void updateStreams(Map<Integer, VideoStreamInfo> streams);

    /**
     * Does nothing when no callback handler is set.
     */
    public void accept(int type) {
        if (getCallbackHandler() != null) {
            getCallbackHandler().accept(type);
        }
    }

    public abstract void onAccepted(int type);

    public void onTypeChanged(int type) {

    }

    /**
     * Posts message 5, then lets the connector re-run onConnectMic, which may change the stored
     * connect type. The type is read before and compared after, and the listener gets onSwitched
     * only when it differs, for example 1 before and 2 after.
     */
    public void refresh() {
        if (getCallbackHandler() != null) {
            Message m = Message.obtain();
            m.obj = getConnector();
            m.what = 5;
            getCallbackHandler().sendMessage(m);
        }

        int type = getMicconnectInfo().mMicconectType;
        getConnector().onConnectMic(getMicSeat(), getSessionIdValue(), foreground);

        if (type != getMicconnectInfo().mMicconectType) {
            getListener().onSwitched(this, getMicconnectInfo().mMicconectType);
        }
    }

    /**
     * bg is the new foreground value, and only a real change acts. Returning to the foreground
     * cancels the pending timer; going to the background posts it, for roles 1 and 2 only.
     * Repeating the same value does nothing, so repeated calls do not stack timers.
     */
    public void setForeground(boolean bg) {
        if (foreground != bg) {
            this.foreground = bg;
            if (foreground) {
                handler.removeCallbacks(absentTimeoutTask);
            } else if (getRole() == 1 || getRole() == 2) {
                handler.postDelayed(absentTimeoutTask, TIMEOUT_ABSENT_BG);
            }
        }
    }

    public MicconnectCallback getCallbackHandler() {
        return call;
    }

    public void setCallbackHandler(MicconnectCallback callbackHandler) {
        this.call = callbackHandler;
    }

    public MicconnectInfo getMicconnectInfo() {
        return micconnectInfo;
    }

    public boolean isOwner() {
        return getOwnerUid() == RoomConstants.roomState().selfUid();
    }

    public boolean isSelf() {
        return getMicUid() == RoomConstants.roomState().selfUid();
    }

    @Override
    public String toString() {
        return "MicController{" +
                "mSessionId=" + sessionId +
                "mMicNum=" + getMicconnectInfo().mMicSeat +
                ", mInfo=" + micconnectInfo +
                ", mRole=" + role +
                '}';
    }

    @NonNull
    public MicControllerListener getListener() {
        return listener;
    }

    public abstract class MicRequestCallback implements BaseMicConnector.SessionCallback {
        protected MicRequestCallback() {
        }

        /**
         * Message 2 with the connector goes to the handler only when this user is the owner; the
         * listener is told of the release in every case.
         */
        @Override
        public void onSuccess() {
            if (isOwner() && getCallbackHandler() != null) {
                Message m = Message.obtain();
                m.what = 2;
                m.obj = getConnector();
                getCallbackHandler().sendMessage(m);
            }

            getListener().onReleased(MicController.this);
        }

        /**
         * Notifies the handler, then asks the server to stop the link using the session's ids and
         * seat. The error is cast to a byte, so values above 127 wrap: 300 becomes 44. The
         * listener hears of the hangup without waiting for the ack, which HangupResponseCallback
         * only logs.
         */
        @Override
        public void onFailure(int error) {
            if (getCallbackHandler() != null) {
                Message m = Message.obtain();
                m.what = 4;
                m.obj = error;
                getCallbackHandler().sendMessage(m);
                getCallbackHandler().onConnectFailed(error);
            }

            MicLinkStop req = new MicLinkStop();
            req.sessionId = getSessionIdValue();
            req.roomId = getRoomId();
            req.fromUid = getOwnerUid();
            req.targetUid = getMicUid();
            req.micNum = getMicSeat();
            req.reason = (byte)error;
            ProtoSourceHelper.getInstance().sendWithCallback(req, new HangupResponseCallback(this, req));
            getListener().onHungUp(MicController.this, error);
        }
    }

    /**
     * Rechecks the role when it fires, records hangup reason 14 with MicLinkStat, and hangs up
     * with code 0, which also sends the remote hangup.
     */
    private class AbsentTimeoutTask implements Runnable {

        @Override
        public void run() {
            if (getRole() == 1 || getRole() == 2) {
                LevelLogFacade.warn("MicController", "hangup mic link for absent timeout");
                MicLinkStat.getInstance().setHangupReason(getSessionIdValue(), 14);
                hangup(0);
            }
        }
    }
}
