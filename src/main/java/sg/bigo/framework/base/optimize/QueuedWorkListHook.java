/*
 * Hook for QueuedWork on API 26 and above. By reflection it copies the static sFinishers and sWork
 * lists into PendingFinisherList and PendingWorkList and stores those in their place. Both
 * wrappers ask a ThreadNameStrategy, which finds QueuedWork's handler thread name once. It reports
 * skip only while pending is on and the caller is another thread. The pending flag changes only
 * after a successful install.
 */
package sg.bigo.framework.base.optimize;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

public final class QueuedWorkListHook implements QueuedWorkHook {

    private String threadName;
    private volatile boolean hookActive = false;

    private PendingStrategy pendingStrategy;

    private LinkedList<Runnable> pendingFinishers;
    private LinkedList<Runnable> pendingWork;

    /**
     * Read by ThreadNameStrategy on any thread; written in the constructor and in setPending.
     */
    boolean pending;

    public QueuedWorkListHook() {
        pending = false;
        pendingStrategy = new ThreadNameStrategy(this);
        pendingFinishers = new PendingFinisherList(pendingStrategy);
        pendingWork = new PendingWorkList(pendingStrategy);
    }

    /**
     * Reads the static sHandler field, and if that is null calls getHandler to obtain it. A found
     * name is cached. Any failure stores the not-found sentinel, which is then returned on every
     * later call and makes the strategy never skip.
     */
    final synchronized String getThreadName() {
        try {
            if (TextUtils.isEmpty(threadName)) {
                Class<?> clazz = Class.forName("android.app.QueuedWork");
                Field field = clazz.getDeclaredField("sHandler");
                field.setAccessible(true);
                Handler handler = (Handler) field.get(null);
                if (handler == null) {
                    Method method = clazz.getDeclaredMethod("getHandler");
                    method.setAccessible(true);
                    handler = (Handler) method.invoke(null);
                }
                threadName = handler.getLooper().getThread().getName();
            }
        } catch (Exception e) {
            threadName = "thread_name_not_found";
        }
        return threadName;
    }

    @SuppressWarnings("unchecked")
    @Override public void install() {
        try {
            Class<?> queuedWorkClazz = Class.forName("android.app.QueuedWork");
            Field finisherField = queuedWorkClazz.getDeclaredField("sFinishers");
            finisherField.setAccessible(true);
            LinkedList<Runnable> finishers = (LinkedList<Runnable>) finisherField.get(null);
            // Existing finishers are copied before the field is replaced, so none are lost.
            pendingFinishers.addAll(finishers);
            finisherField.set(null, pendingFinishers);


            // If this lookup fails after sFinishers was already replaced, hookActive stays false,
            // pending stays false, and the finisher wrapper never skips.
            Field accessDelegateField = queuedWorkClazz.getDeclaredField("sWork");
            accessDelegateField.setAccessible(true);
            LinkedList<Runnable> work = (LinkedList<Runnable>) accessDelegateField.get(null);
            pendingWork.addAll(work);
            accessDelegateField.set(null, pendingWork);

            hookActive = true;
            Log.d("QueuedWorkHookModule", "queued work hook successfully");
        } catch (Exception e) {
            hookActive = false;
            Log.d("QueuedWorkHookModule", "queued work hook failed");
        } finally {
            // Runs whether or not the hook succeeded, but takes effect only when hookActive is
            // true, so a failed install leaves pending off.
            setPending(true);
        }
    }

    @Override
    public void setPending(boolean pending) {
        if (!hookActive)
            return;
        this.pending = pending;
    }
}
