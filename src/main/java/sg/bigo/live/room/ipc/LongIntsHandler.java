package sg.bigo.live.room.ipc;

import android.os.RemoteException;

import sg.bigo.common.MainThreadUtils;

/**
 * Only the first of either position callback reaches the wrapped listener, and it is posted to the
 * main thread. The reference is cleared after any call, so later calls are dropped.
 */
public class LongIntsHandler extends NotifyPCSmallFramePosListener.NotifyPCSmallFramePosListenerStub {
    private NotifyPCSmallFramePosListener listener;

    public LongIntsHandler(NotifyPCSmallFramePosListener notifyPCSmallFramePosListener) {
        this.listener = notifyPCSmallFramePosListener;
    }

    @Override // sg.bigo.live.room.ipc.NotifyPCSmallFramePosListener
    public void onSmallFramePosChanged(long longValue, int first, int second, int third) throws RemoteException {
        NotifyPCSmallFramePosListener notifyPCSmallFramePosListener = this.listener;
        if (notifyPCSmallFramePosListener != null) {
            MainThreadUtils.runOnMainThread(new LongFourIntsTask(this, notifyPCSmallFramePosListener, longValue, first, second, third));
        }
        // Cleared even when already null, so the listener is kept for one delivery at most.
        this.listener = null;
    }

    @Override // sg.bigo.live.room.ipc.NotifyPCSmallFramePosListener
    public void onSmallFramePosChangedWithSize(long longValue, int first, int second, int third, int fourth) throws RemoteException {
        NotifyPCSmallFramePosListener notifyPCSmallFramePosListener = this.listener;
        if (notifyPCSmallFramePosListener != null) {
            MainThreadUtils.runOnMainThread(new LongFiveIntsTask(this, notifyPCSmallFramePosListener, longValue, first, second, third, fourth));
        }
        this.listener = null;
    }
}
