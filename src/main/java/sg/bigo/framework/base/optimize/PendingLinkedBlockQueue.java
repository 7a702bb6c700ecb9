/*
 * Stands in for QueuedWork's finisher queue below API 26. While pending, poll returns null and
 * leaves items in place; it starts pending, so the queue reads empty until
 * setPendingStatus(false).
 */
package sg.bigo.framework.base.optimize;

import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

public class PendingLinkedBlockQueue extends ConcurrentLinkedQueue<Runnable> {

    private boolean mIsPending = true;

    @Override public Runnable poll() {
        if (mIsPending) {
            return null;
        }
        Log.d("QueuedWorkHookModule", "pending job count:" + size());
        return super.poll();
    }

    public void setPendingStatus(boolean pendingStatus) {
        Log.d("QueuedWorkHookModule", "setPendingStatus:" + pendingStatus);
        mIsPending = pendingStatus;
    }
}
