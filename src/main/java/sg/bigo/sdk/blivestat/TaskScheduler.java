/*
 * Process-wide scheduler backed by one pool of two threads, created when the class loads. Tasks
 * submitted here may run at the same time as each other, and schedule queues a task to run as soon
 * as a thread is free.
 */
package sg.bigo.sdk.blivestat;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    private static ScheduledExecutorService executor;

    static {
        executor = Executors.newScheduledThreadPool(2);
    }

    public static ScheduledFuture schedule(Runnable task) {
        return executor.schedule(task, 0, TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture scheduleDelayed(Runnable task, long delayMillis) {
        return executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Cancels with interruption, and ignores null, already-cancelled or finished futures.
     */
    public static void cancelQuietly(ScheduledFuture future) {
        if (future != null && !future.isCancelled() && !future.isDone()) {
            future.cancel(true);
        }
    }
}
