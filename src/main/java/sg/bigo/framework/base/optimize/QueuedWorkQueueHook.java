/*
 * Hook for QueuedWork below API 26. It replaces the static sPendingWorkFinishers queue with a
 * PendingLinkedBlockQueue that holds the same items, then leaves pending on so polls report empty.
 * Activity callbacks later switch the flag through setPending.
 */
package sg.bigo.framework.base.optimize;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class QueuedWorkQueueHook implements QueuedWorkHook {

    private final PendingLinkedBlockQueue pendingQueue;

    private volatile boolean hooked;

    public QueuedWorkQueueHook() {
        pendingQueue = new PendingLinkedBlockQueue();
        hooked = false;
    }

    @Override public final void setPending(boolean pending) {
        // Ignored unless install succeeded; after a failure, every setPending call does nothing.
        if (!hooked)
            return;
        pendingQueue.setPendingStatus(pending);
    }

    @SuppressWarnings("unchecked")
    @Override public void install() {
        try {
            Class<?> queuedWorkClazz = Class.forName("android.app.QueuedWork");
            Field accessDelegateField = queuedWorkClazz.getDeclaredField("sPendingWorkFinishers");
            accessDelegateField.setAccessible(true);
            ConcurrentLinkedQueue<Runnable> originQueue = (ConcurrentLinkedQueue<Runnable>) accessDelegateField.get(null);
            // Items already queued are copied across before the field is replaced, so none are
            // dropped.
            pendingQueue.addAll(originQueue);
            accessDelegateField.set(null, pendingQueue);
            hooked = true;

            Log.d("QueuedWorkHookModule", "queued work hook successfully");
        } catch (Exception e) {
            hooked = false;
            Log.d("QueuedWorkHookModule", "queued work hook failed");
        } finally {
            // After success this keeps pending on, matching the queue's initial state; after
            // failure it does nothing.
            setPending(true);
        }
    }
}
