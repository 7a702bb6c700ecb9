/*
 * A binder stub that receives small-frame position updates, either a position with a uid or a
 * position with a size, and forwards them to a wrapped listener on the main thread via
 * LongFourIntsTask or LongFiveIntsTask. The listener is cleared after the first update of either
 * kind. A call to onSmallFramePosChanged followed by onSmallFramePosChangedWithSize therefore
 * posts only the first.
 */
package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import sg.bigo.common.MainThreadUtils;

public class LongIntsHandler extends NotifyPCSmallFramePosListener.NotifyPCSmallFramePosListenerStub {
    private NotifyPCSmallFramePosListener listener;

    public LongIntsHandler(NotifyPCSmallFramePosListener listener) {
        this.listener = listener;
    }

    @Override // sg.bigo.live.room.ipc.NotifyPCSmallFramePosListener
    public void onSmallFramePosChanged(long roomId, int uid, int x, int y) throws RemoteException {
        // The listener is captured in a local before the field is cleared, so the posted task
        // still holds it.
        NotifyPCSmallFramePosListener notifyPCSmallFramePosListener = this.listener;
        if (notifyPCSmallFramePosListener != null) {
            MainThreadUtils.runOnMainThread(new LongFourIntsTask(this, notifyPCSmallFramePosListener, roomId, uid, x, y));
        }
        // Clearing after the first call makes later updates no-ops, even if they arrive with
        // different values.
        this.listener = null;
    }

    @Override // sg.bigo.live.room.ipc.NotifyPCSmallFramePosListener
    public void onSmallFramePosChangedWithSize(long roomId, int x, int y, int width, int height) throws RemoteException {
        NotifyPCSmallFramePosListener notifyPCSmallFramePosListener = this.listener;
        if (notifyPCSmallFramePosListener != null) {
            MainThreadUtils.runOnMainThread(new LongFiveIntsTask(this, notifyPCSmallFramePosListener, roomId, x, y, width, height));
        }
        this.listener = null;
    }
}
