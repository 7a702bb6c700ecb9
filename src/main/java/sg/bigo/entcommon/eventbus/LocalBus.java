/*
 * Implements the in-process event bus. Subscribers map to sets of event names in a concurrent map.
 * publish hands a PublishTask to the WORK executor, which scans the map off the caller's thread
 * and posts each matching delivery to the main thread. Repeated subscribe calls add to the same
 * set rather than replacing it. Lifecycle-owning subscribers are dropped on ON_DESTROY.
 */
package sg.bigo.entcommon.eventbus;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;

public class LocalBus implements EventBus {
    // Drops a lifecycle-owning subscriber once it is destroyed.
    private final LifecycleObserver lifecycleObserver = new GenericLifecycleObserver() {
        @Override // android.arch.lifecycle.GenericLifecycleObserver
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                owner.getLifecycle().removeObserver(this);
                // Keyed by the owner, so this removes the entry only when the owner is itself the
                // subscriber.
                if (LocalBus.this.subscribers.containsKey(owner)) {
                    LocalBus.this.subscribers.remove(owner);
                }
            }
        }
    };
    /**
     * Concurrent, because PublishTask iterates it on a worker thread while subscribe and
     * unsubscribe may change it. It is package-private so PublishTask can read it.
     */
    Map<EventBus.Subscriber, Set<String>> subscribers = new ConcurrentHashMap();

    /**
     * Returns the shared instance from BusProvider, not necessarily this object.
     */
    public static EventBus getInstance() { return BusProvider.getLocalBus(); }

    @Override // sg.bigo.entcommon.eventbus.EventBus
    public void publish(String event, @Nullable Bundle extras) {
        TaskExecutor.getInstance().execute(TaskType.WORK, new PublishTask(this, event, extras));
    }

    @Override // sg.bigo.entcommon.eventbus.EventBus
    public void subscribe(EventBus.Subscriber subscriber, String... events) {
        Set<String> eventSet = this.subscribers.get(subscriber);
        // The first call for a subscriber creates its set, and later calls merge their events into
        // it.
        if (eventSet == null) {
            // A concurrent set, so the worker thread can read it while events are being added.
            eventSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
            this.subscribers.put(subscriber, eventSet);
        }
        for (String event : events) {
            eventSet.add(event);
        }
        if (subscriber instanceof LifecycleOwner) {
            ((LifecycleOwner) subscriber).getLifecycle().addObserver(this.lifecycleObserver);
        }
    }

    @Override // sg.bigo.entcommon.eventbus.EventBus
    public void unsubscribe(EventBus.Subscriber subscriber) {
        // Removing an absent subscriber does nothing.
        this.subscribers.remove(subscriber);
    }
}
