/*
 * A binder stub that receives an int result or error, possibly on a binder thread, and forwards it
 * to a wrapped listener on the main thread via IntResultTask or IntErrorTask. The listener is
 * cleared after the first callback, so only one callback is delivered: onResult(5) followed by
 * onError(2) posts just onResult(5).
 */
package sg.bigo.live.room.ipc;

import sg.bigo.common.MainThreadUtils;

public class IntResultHandler extends IIntResultListener.IIntResultListenerStub {
    private IIntResultListener listener;

    public IntResultHandler(IIntResultListener iIntResultListener) {
        this.listener = iIntResultListener;
    }

    @Override // sg.bigo.live.room.ipc.IIntResultListener
    public void onResult(int i) {
        // Copying the field to a local first lets the posted task keep the listener after the
        // field is set to null below.
        IIntResultListener iIntResultListener = this.listener;
        if (iIntResultListener != null) {
            MainThreadUtils.runOnMainThread(new IntResultTask(this, iIntResultListener, i));
        }
        // The field is cleared even when it was already null, so the handler is single-use and
        // drops its listener reference.
        this.listener = null;
    }

    @Override // sg.bigo.live.room.ipc.IIntResultListener
    public void onError(int i) {
        IIntResultListener iIntResultListener = this.listener;
        if (iIntResultListener != null) {
            MainThreadUtils.runOnMainThread(new IntErrorTask(this, iIntResultListener, i));
        }
        this.listener = null;
    }
}
