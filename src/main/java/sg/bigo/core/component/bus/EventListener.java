package sg.bigo.core.component.bus;

import android.support.annotation.Nullable;
import android.util.SparseArray;

/**
 * A null or empty getEvents() means the listener is never registered. The same array is read again
 * on unregister.
 */
public interface EventListener<T extends Event> {
    /**
     * indicate that target want to receive the events
     */
    @Nullable T[] getEvents();

    /**
     * receive an event posted for one of {@link #getEvents()}
     *
     * @see EventPoster
     */
    void onEvent(T event, @Nullable SparseArray<Object> data);
}
