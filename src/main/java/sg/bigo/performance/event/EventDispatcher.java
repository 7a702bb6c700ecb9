/*
 * Queues monitor events for asynchronous delivery. dispatch wraps each event in an
 * EventDispatchTask and hands it to one worker thread, so events reach listeners in dispatch
 * order, off the caller's thread.
 */
package sg.bigo.performance.event;

import android.support.annotation.RestrictTo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sg.bigo.performance.base.MonitorEvent;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class EventDispatcher {
    /**
     * As a copy-on-write set, it keeps a listener added twice only once, and it can take new
     * listeners while a task iterates it.
     */
    static final Set<MonitorListener> listeners = new CopyOnWriteArraySet<>();
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    public static void addListener(MonitorListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void dispatch(int eventId, MonitorEvent event) {
        executor.execute(new EventDispatchTask(eventId, event));
    }
}
