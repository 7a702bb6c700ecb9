/*
 * A Runnable that passes a stored result value to a listener's onResult when run.
 * IntResultHandler.onResult posts it to the main thread. A RemoteException from the listener is
 * caught and its stack trace printed, so it never escapes run.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class IntResultTask implements Runnable {
    final IntResultHandler handler;
    final IIntResultListener listener;
    final int value;

    IntResultTask(IntResultHandler intResultHandler, IIntResultListener iIntResultListener, final int i) {
        this.handler = intResultHandler;
        this.listener = iIntResultListener;
        this.value = i;
    }

    @Override
    public void run() {
        try {
            this.listener.onResult(this.value);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
