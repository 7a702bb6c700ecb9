package sg.bigo.core.task;

import java.util.EnumMap;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import sg.bigo.common.callback.Callback;
import sg.bigo.common.thread.NamedThreadFactory;

/**
 * Runs tasks off the main thread, on one pool per {@link TaskType}. Idle threads end after a
 * minute.
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final EnumMap<TaskType, ScheduledThreadPoolExecutor> pools = new EnumMap<>(TaskType.class);

    private TaskExecutor() {
        for (TaskType type : TaskType.values()) {
            ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(type.threads,
                    new NamedThreadFactory("task-" + type.name().toLowerCase(Locale.US), type.priority));
            pool.setKeepAliveTime(60, TimeUnit.SECONDS);
            pool.allowCoreThreadTimeOut(true);
            pool.setRemoveOnCancelPolicy(true);
            pools.put(type, pool);
        }
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(TaskType type, Runnable task) {
        pools.get(type).execute(task);
    }

    /**
     * Like {@link #execute(TaskType, Runnable)}; an exception thrown by the task goes to onError.
     */
    public void execute(TaskType type, Runnable task, Callback<Throwable> onError) {
        execute(type, () -> {
            try {
                task.run();
            } catch (Throwable t) {
                onError.accept(t);
            }
        });
    }

    public void post(TaskType type, Runnable task) {
        execute(type, task);
    }

    public void postDelayed(TaskType type, long delayMs, Runnable task) {
        schedule(type, delayMs, task);
    }

    /**
     * Runs the task after delayMs; the returned handle lets {@link #cancel} stop it before it
     * starts.
     */
    public ScheduledTask schedule(TaskType type, long delayMs, Runnable task) {
        return new ScheduledTask(pools.get(type).schedule(task, delayMs, TimeUnit.MILLISECONDS));
    }

    /**
     * A task that has already started is left to finish.
     */
    public static void cancel(ScheduledTask task) {
        if (task != null) {
            task.future.cancel(false);
        }
    }
}
