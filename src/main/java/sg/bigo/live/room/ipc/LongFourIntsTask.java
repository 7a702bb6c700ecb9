package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Forwards a position change to the listener on the main thread. A RemoteException is logged and
 * not rethrown.
 */
class LongFourIntsTask implements Runnable {
    final int arg1;
    final int arg2;
    final int arg3;
    final LongIntsHandler handler;
    final NotifyPCSmallFramePosListener listener;
    final long longValue;

    /**
     * The fields are final, so the task holds a fixed copy of the values taken when the callback
     * arrived.
     */
    LongFourIntsTask(LongIntsHandler longIntsHandler, NotifyPCSmallFramePosListener notifyPCSmallFramePosListener, final long longValue, final int arg1, final int arg2, final int arg3) {
        this.handler = longIntsHandler;
        this.listener = notifyPCSmallFramePosListener;
        this.longValue = longValue;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void run() {
        try {
            this.listener.onSmallFramePosChanged(this.longValue, this.arg1, this.arg2, this.arg3);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
