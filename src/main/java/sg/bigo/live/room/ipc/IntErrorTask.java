/*
 * A Runnable that passes a stored error code to a listener's onError when run.
 * IntResultHandler.onError posts it to the main thread. A RemoteException thrown by the listener
 * is caught and printed, so it does not propagate out of run.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class IntErrorTask implements Runnable {
    final IntResultHandler handler;
    final IIntResultListener listener;
    final int value;

    IntErrorTask(IntResultHandler intResultHandler, IIntResultListener iIntResultListener, final int i) {
        this.handler = intResultHandler;
        this.listener = iIntResultListener;
        this.value = i;
    }

    @Override
    public void run() {
        try {
            this.listener.onError(this.value);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
