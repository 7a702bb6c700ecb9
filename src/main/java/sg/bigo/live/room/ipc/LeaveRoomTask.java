/*
 * Runnable that tells the SessionCallback's listener a room session closed, by calling
 * onSessionClosed with the stored room id; SessionCallback.onSessionClosed posts it to the main
 * thread.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

class LeaveRoomTask implements Runnable {
    final SessionCallback outer;
    final long roomId;

    LeaveRoomTask(SessionCallback sessionCallback, long roomId) {
        this.outer = sessionCallback;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        try {
            this.outer.listener.onSessionClosed(this.roomId);
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
