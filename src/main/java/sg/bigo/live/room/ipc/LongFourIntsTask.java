/*
 * A Runnable that calls onSmallFramePosChanged on a listener with a stored room id, uid and x and
 * y position when run. LongIntsHandler posts it to the main thread. The values keep the
 * constructor's order of roomId, uid, x, y. A RemoteException is caught and printed.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class LongFourIntsTask implements Runnable {
    final int uid;
    final int x;
    final int y;
    final LongIntsHandler handler;
    final NotifyPCSmallFramePosListener listener;
    final long roomId;

    LongFourIntsTask(LongIntsHandler handler, NotifyPCSmallFramePosListener listener, final long roomId, final int uid, final int x, final int y) {
        this.handler = handler;
        this.listener = listener;
        this.roomId = roomId;
        this.uid = uid;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        try {
            this.listener.onSmallFramePosChanged(this.roomId, this.uid, this.x, this.y);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
