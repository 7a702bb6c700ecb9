/*
 * Wraps another IJoinPkRoomListener so that a result arriving on a Binder thread reaches it on the
 * main thread, at most once. Whichever callback fires first hands the wrapped listener to a posted
 * task and then clears the field, so any later callback finds null and does nothing.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.live.room.proto.PYYMediaServerInfo;

public class JoinPkRoomListenerImpl extends IJoinPkRoomListener.Stub {
    private IJoinPkRoomListener listener;

    public JoinPkRoomListenerImpl(IJoinPkRoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void onJoinAccepted(int resCode, long roomId, int flags, PYYMediaServerInfo mediaInfo) {
        // The listener is copied to a local so the posted task keeps it after the field is cleared
        // below.
        IJoinPkRoomListener currentListener = listener;
        if (currentListener != null) {
            MainThreadUtils.runOnMainThread(
                    new PkCallbackMediaTask(this, currentListener, resCode, roomId, flags, mediaInfo));
        }
        listener = null;
    }

    @Override
    public void onJoinRejected(int resCode) {
        IJoinPkRoomListener currentListener = listener;
        if (currentListener != null) {
            MainThreadUtils.runOnMainThread(
                    new PkCallbackIntTask(this, currentListener, resCode));
        }
        listener = null;
    }
}
