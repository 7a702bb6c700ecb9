/*
 * Runnable that reports a session status for one room to the SessionCallback's listener through
 * onSessionStatus; SessionCallback.onSessionStatus posts it, passing its reason value as the
 * state.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

class MediaStateTask implements Runnable {
    final SessionCallback outer;
    final long roomId;
    final int state;

    MediaStateTask(SessionCallback sessionCallback, long roomId, int state) {
        this.outer = sessionCallback;
        this.roomId = roomId;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            this.outer.listener.onSessionStatus(this.roomId, this.state);
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
