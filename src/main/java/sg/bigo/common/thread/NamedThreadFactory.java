/*
 * Wraps the default thread factory, giving each new thread the configured priority and a numbered
 * name.
 */
package sg.bigo.common.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger counter = new AtomicInteger(0);
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String namePrefix;
    private final int priority;

    public NamedThreadFactory(String prefix, int priority) {
        this.namePrefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = defaultFactory.newThread(r);
        // With prefix io the threads are named io-0, io-1 and so on; the atomic counter keeps
        // numbers unique across concurrent calls.
        thread.setName(namePrefix + "-" + counter.getAndIncrement());
        thread.setPriority(priority);
        return thread;
    }
}
