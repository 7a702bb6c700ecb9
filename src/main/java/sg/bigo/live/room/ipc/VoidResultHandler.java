/*
 * A binder stub that receives either a completion signal or an int result and forwards it to a
 * wrapped ResultListener on the main thread via VoidDoneTask or IntResultTaskForVoid. The listener
 * is cleared after the first call. If onComplete is followed by onResult(3), only onComplete is
 * delivered.
 */
package sg.bigo.live.room.ipc;

import sg.bigo.common.MainThreadUtils;

public class VoidResultHandler extends ResultListener.ResultListenerStub {
    private ResultListener listener;

    public VoidResultHandler(ResultListener resultListener) {
        this.listener = resultListener;
    }

    @Override // sg.bigo.live.room.ipc.ResultListener
    public void onComplete() {
        // Taking a local copy before clearing the field keeps the listener reachable for the
        // posted task.
        ResultListener resultListener = this.listener;
        if (resultListener != null) {
            MainThreadUtils.runOnMainThread(new VoidDoneTask(this, resultListener));
        }
        this.listener = null;
    }

    @Override // sg.bigo.live.room.ipc.ResultListener
    public void onResult(int i) {
        ResultListener resultListener = this.listener;
        if (resultListener != null) {
            MainThreadUtils.runOnMainThread(new IntResultTaskForVoid(this, resultListener, i));
        }
        // After this line the handler forwards nothing further.
        this.listener = null;
    }
}
