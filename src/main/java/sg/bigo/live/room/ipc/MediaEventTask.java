/*
 * Runnable that delivers one session event (group id, state, event type and code) to the
 * SessionCallback's listener through onSessionEvent. SessionCallback.onSessionEvent posts it to
 * the main thread; a RemoteException is printed and dropped.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

class MediaEventTask implements Runnable {
    final byte evType;
    final long evCode;
    final long gid;
    final SessionCallback outer;
    final int state;

    MediaEventTask(SessionCallback sessionCallback, long gid, int state, byte evType, long evCode) {
        this.outer = sessionCallback;
        this.gid = gid;
        this.state = state;
        this.evType = evType;
        this.evCode = evCode;
    }

    @Override
    public void run() {
        try {
            this.outer.listener.onSessionEvent(this.gid, this.state, this.evType, this.evCode);
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
