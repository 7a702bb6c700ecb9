/*
 * A Runnable that calls a ResultListener's onResult with a stored int when run.
 * VoidResultHandler.onResult posts it to the main thread. A RemoteException from the listener is
 * caught and printed rather than propagated from run.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class IntResultTaskForVoid implements Runnable {
    final VoidResultHandler handler;
    final ResultListener listener;
    final int value;

    IntResultTaskForVoid(VoidResultHandler voidResultHandler, ResultListener resultListener, final int i) {
        this.handler = voidResultHandler;
        this.listener = resultListener;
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
