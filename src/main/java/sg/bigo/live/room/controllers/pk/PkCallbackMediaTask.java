/*
 * Main-thread task that replays an accepted-join result on the listener it holds.
 */
package sg.bigo.live.room.controllers.pk;

import android.os.RemoteException;

import sg.bigo.live.room.proto.PYYMediaServerInfo;

class PkCallbackMediaTask implements Runnable {
    final JoinPkRoomListenerImpl outer;
    final IJoinPkRoomListener listener;
    final int resCode;
    final long roomId;
    final int flags;
    /**
     * Every value is captured at construction, so the task delivers exactly what the Binder call
     * carried, even though it runs later.
     */
    final PYYMediaServerInfo mediaInfo;

    PkCallbackMediaTask(JoinPkRoomListenerImpl outer, IJoinPkRoomListener listener,
                        int resCode, long roomId, int flags, PYYMediaServerInfo mediaInfo) {
        this.outer = outer;
        this.listener = listener;
        this.resCode = resCode;
        this.roomId = roomId;
        this.flags = flags;
        this.mediaInfo = mediaInfo;
    }

    @Override
    public void run() {
        try {
            // A RemoteException from a remote listener is printed and swallowed, so the
            // main-thread loop keeps running.
            listener.onJoinAccepted(resCode, roomId, flags, mediaInfo);
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
