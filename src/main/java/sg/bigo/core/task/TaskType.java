package sg.bigo.core.task;

/**
 * The pool a task runs on. WORK has a single thread, so work tasks (such as LocalBus deliveries)
 * run in the order they were handed in.
 */
public enum TaskType {
    BACKGROUND(1, Thread.MIN_PRIORITY),
    IO(2, Thread.NORM_PRIORITY),
    NETWORK(3, Thread.NORM_PRIORITY),
    WORK(1, Thread.NORM_PRIORITY);

    final int threads;
    final int priority;

    TaskType(int threads, int priority) {
        this.threads = threads;
        this.priority = priority;
    }
}
