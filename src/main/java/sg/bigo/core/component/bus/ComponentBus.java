/*
 * In-process publish/subscribe bus keyed by Event objects. register adds a listener to a set for
 * each event it reports, unregister removes it and drops empty sets, and post calls every listener
 * of one event synchronously. All three methods hold the same lock, so another thread cannot
 * change the map during a post.
 */
package sg.bigo.core.component.bus;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import sg.bigo.common.CollectionUtils;

/**
 * to post or register some Event Component can be simulating LocalBroadcast
 *
 * @see EventPoster {@link EventPoster#post(Event,
 * SparseArray)}
 * @see EventRegistry {@link EventRegistry#register(EventListener)}
 */

public final class ComponentBus implements EventPoster, EventRegistry {
    private final Object lock;
    /**
     * Events are matched by the Event object's equals and hashCode. Because each value is a set, a
     * listener appears at most once per event.
     */
    private final ArrayMap<Event, Set<EventListener>> listeners;

    public ComponentBus() {
        lock = new Object();
        listeners = new ArrayMap<>();
    }

    @Override public void register(@NonNull EventListener receiver) {
        synchronized (lock) {
            Event[] events = receiver.getEvents();
            // A listener that reports null or no events is neither registered nor logged.
            if (events == null || events.length == 0) return;
            Log.i("ComponentBus", "register = " + receiver.toString());
            for (Event event : events) {
                if (!listeners.containsKey(event)) {
                    // With CopyOnWriteArraySet, a listener can unregister from inside onEvent: the
                    // loop in post iterates a snapshot, and the lock is reentrant on the same
                    // thread.
                    listeners.put(event, new CopyOnWriteArraySet<EventListener>());
                }
                listeners.get(event).add(receiver);
            }
        }
    }

    @Override public void unregister(@NonNull EventListener receiver) {
        synchronized (lock) {
            if (CollectionUtils.isEmpty(listeners)) return;
            Event[] events = receiver.getEvents();
            if (events == null || events.length == 0) return;
            Log.i("ComponentBus", "unregister = " + receiver.toString());
            for (Event event : events) {
                Set<EventListener> values = listeners.get(event);
                if (values != null) {
                    values.remove(receiver);
                }
                // Removing the key once its set is empty lets post return early for events nobody
                // listens to.
                if (CollectionUtils.isEmpty(values)) {
                    listeners.remove(event);
                }
            }
        }
    }

    @Override public void post(Event event, @Nullable SparseArray<Object> data) {
        synchronized (lock) {
            if (CollectionUtils.isEmpty(listeners)) return;
            Set<EventListener> values = listeners.get(event);
            if (CollectionUtils.isEmpty(values)) return;
            // Listeners run on the posting thread while the lock is held, so a listener that
            // blocks stalls every other register, unregister and post on this bus.
            for (EventListener receiver : values) {
                Log.i("ComponentBus",
                        "post = [" + receiver.toString() + "] event=[" + event + "] data [" + (
                                CollectionUtils.isEmpty(data) ? " " : data.toString()) + "]");
                receiver.onEvent(event, data);
            }
        }
    }
}
