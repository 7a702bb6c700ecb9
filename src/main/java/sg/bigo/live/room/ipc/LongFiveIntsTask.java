/*
 * A Runnable that calls onSmallFramePosChangedWithSize on a listener with a stored room id,
 * position and size when run. LongIntsHandler posts it to the main thread. The fields are passed
 * in the order roomId, x, y, width, height, matching the constructor's parameter order. A
 * RemoteException is caught and printed.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class LongFiveIntsTask implements Runnable {
    final int x;
    final int y;
    final int width;
    final int height;
    final LongIntsHandler handler;
    final NotifyPCSmallFramePosListener listener;
    final long roomId;

    LongFiveIntsTask(LongIntsHandler handler, NotifyPCSmallFramePosListener listener, final long roomId, final int x, final int y, final int width, final int height) {
        this.handler = handler;
        this.listener = listener;
        this.roomId = roomId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        try {
            this.listener.onSmallFramePosChangedWithSize(this.roomId, this.x, this.y, this.width, this.height);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
