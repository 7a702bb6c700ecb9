package sg.bigo.core.task;

import java.util.concurrent.Future;

/**
 * Handle of a task handed to {@link TaskExecutor#schedule}; {@link TaskExecutor#cancel} takes it
 * back.
 */
public final class ScheduledTask {
    final Future<?> future;

    ScheduledTask(Future<?> future) {
        this.future = future;
    }
}
