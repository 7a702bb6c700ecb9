/*
 * Coordinates two pieces of start-up state, each behind its own lock. waitForFresco blocks on a
 * condition until notifyFrescoInitialized sets the flag, or until ten seconds have passed in
 * total; once set, the flag stays true. preloadHomeImage decodes the home image resource,
 * getHomeImage hands it out, and a background task posted ten seconds later drops it through
 * clearHomeImage. The shared instance is created through a holder class on first getInstance.
 */
package sg.bigo.entframework.init;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.WorkerThread;
import android.util.Log;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.entframework.service.EntServiceDelegate;

public class AppInitializeManager {

    private static final String LOG_TAG = "AppInitializeManager";

    private Lock frescoLock;
    private final Condition frescoReady;
    private volatile boolean frescoInitialized;

    private Lock homeImageLock;
    private Bitmap homeImage;

    /**
     * One budget for the whole of waitForFresco across all wakeups, not per wait.
     */
    private static final long waitTimeoutNanos = TimeUnit.SECONDS.toNanos(10);

    public static AppInitializeManager getInstance() {
        return AppInitializeManager.InstanceHolder.instance;
    }

    public AppInitializeManager() {
        frescoLock = new ReentrantLock();
        frescoReady = frescoLock.newCondition();
        frescoInitialized = false;

        homeImageLock = new ReentrantLock();
    }

    public boolean isFrescoInitialized() {
        boolean result;
        try {
            frescoLock.lock();
            result = frescoInitialized;
        } finally {
            frescoLock.unlock();
        }
        return result;
    }

    public void waitForFresco() {
        Log.i(LOG_TAG, "Init >>> wait Fresco initialized complete.");
        // The remaining time shrinks with each wakeup: a wakeup after 4 s that finds the flag
        // still false waits again with about 6 s.
        long timeoutNanos = waitTimeoutNanos;
        try {
            frescoLock.lock();
            // Rechecking the flag in a loop covers wakeups without a signal; the method returns
            // the same way on success, timeout or interruption, so the caller cannot tell which
            // happened.
            while (!frescoInitialized) {
                String lockName = "Fresco";
                timeoutNanos = awaitCondition(frescoReady, timeoutNanos, lockName);
                // awaitCondition returns zero or less on timeout and -1 on interruption.
                if (timeoutNanos <= 0) {
                    return;
                }
            }
        } finally {
            frescoLock.unlock();
        }
    }

    public void notifyFrescoInitialized() {
        Log.i(LOG_TAG, "Init >>> notify Fresco initialized complete.");
        try {
            frescoLock.lock();
            // Set under the same lock before signalAll, so woken waiters see true on their recheck
            // and later callers skip waiting altogether.
            frescoInitialized = true;
            frescoReady.signalAll();
        } finally {
            frescoLock.unlock();
        }
    }

    @WorkerThread
    public void preloadHomeImage(Context context) {
        Log.i(LOG_TAG, "Init >>> preload home image.");
        try {
            homeImageLock.lock();
            // With a null context the cached image is left unchanged, but the clear task is still
            // scheduled below.
            if (context != null) {
                homeImage = BitmapFactory.decodeResource(context.getResources(), EntServiceDelegate.getInstance().getHomeImageResId());
            }
        } finally {
            homeImageLock.unlock();
        }

        // 10,000 ms after preloading, the bitmap reference is cleared; getHomeImage then returns
        // null until the next preload.
        TaskExecutor.getInstance().postDelayed(TaskType.BACKGROUND, 1000 * 10, new ClearHomeImageTask(this));
    }

    public Bitmap getHomeImage() {
        try {
            homeImageLock.lock();
            Log.i(LOG_TAG, "Init >>> get home image = " + homeImage);
            return homeImage;
        } finally {
            homeImageLock.unlock();
        }
    }

    public void clearHomeImage() {
        Log.i(LOG_TAG, "Init >>> clear home image.");
        try {
            homeImageLock.lock();
            homeImage = null;
        } finally {
            homeImageLock.unlock();
        }
    }

    /**
     * Waits up to timeoutNanos and returns the estimated time left. A budget already at zero or
     * below returns at once without waiting, and an interruption returns -1.
     */
    private long awaitCondition(Condition condition, long timeoutNanos, String conditionName) {
        long result;
        if (timeoutNanos <= 0) {
            Log.e(LOG_TAG, "Wait for condition time out.");
            result = timeoutNanos;
        } else {
            try {
                long newTimeoutNanos = condition.awaitNanos(timeoutNanos);
                result = newTimeoutNanos;
            } catch (InterruptedException e) {
                Log.e(LOG_TAG, "Wait for condition interrupted.", e);
                result = -1;
            }
        }

        return result;
    }

    /**
     * The instance is built when getInstance first touches this class.
     */
    static final class InstanceHolder {
        static AppInitializeManager instance = new AppInitializeManager();
    }
}
