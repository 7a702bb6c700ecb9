/*
 * A Runnable that calls onComplete on a ResultListener when run, with no payload.
 * VoidResultHandler.onComplete posts it to the main thread. A RemoteException from the listener is
 * caught and printed instead of escaping run.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class VoidDoneTask implements Runnable {
    final VoidResultHandler handler;
    final ResultListener listener;

    VoidDoneTask(VoidResultHandler voidResultHandler, ResultListener resultListener) {
        this.handler = voidResultHandler;
        this.listener = resultListener;
    }

    @Override
    public void run() {
        try {
            this.listener.onComplete();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
