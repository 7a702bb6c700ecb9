/*
 * Runnable that calls the listener's onRoomLeft with its stored value; SessionCallback.onRoomLeft
 * posts it and passes its newOwnerUid argument, which lands in the roomId field.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

class OwnerChangedTask implements Runnable {
    final SessionCallback outer;
    final long roomId;

    OwnerChangedTask(SessionCallback sessionCallback, long roomId) {
        this.outer = sessionCallback;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        try {
            this.outer.listener.onRoomLeft(this.roomId);
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
