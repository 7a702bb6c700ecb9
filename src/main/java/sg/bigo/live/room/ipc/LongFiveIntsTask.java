package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Forwards a position change with size to the listener on the main thread. A RemoteException is
 * logged and not rethrown.
 */
class LongFiveIntsTask implements Runnable {
    final int arg1;
    final int arg2;
    final int arg3;
    final int arg4;
    final LongIntsHandler handler;
    final NotifyPCSmallFramePosListener listener;
    final long longValue;

    LongFiveIntsTask(LongIntsHandler longIntsHandler, NotifyPCSmallFramePosListener notifyPCSmallFramePosListener, final long longValue, final int arg1, final int arg2, final int arg3, final int arg4) {
        this.handler = longIntsHandler;
        this.listener = notifyPCSmallFramePosListener;
        this.longValue = longValue;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    @Override
    public void run() {
        try {
            // The four ints are passed in the order the constructor received them.
            this.listener.onSmallFramePosChangedWithSize(this.longValue, this.arg1, this.arg2, this.arg3, this.arg4);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
