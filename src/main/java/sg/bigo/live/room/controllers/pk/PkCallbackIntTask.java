/*
 * Main-thread task that delivers a rejection code to the listener it holds. If the listener is
 * remote and the call throws RemoteException, the trace is printed and swallowed.
 */
package sg.bigo.live.room.controllers.pk;

import android.os.RemoteException;

class PkCallbackIntTask implements Runnable {
    final JoinPkRoomListenerImpl outer;
    final IJoinPkRoomListener listener;
    final int resCode;

    PkCallbackIntTask(JoinPkRoomListenerImpl outer, IJoinPkRoomListener listener, int resCode) {
        this.outer = outer;
        this.listener = listener;
        this.resCode = resCode;
    }

    @Override
    public void run() {
        try {
            listener.onJoinRejected(resCode);
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
