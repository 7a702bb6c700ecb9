package sg.bigo.core.component.bus;

import android.support.annotation.Nullable;
import android.util.SparseArray;

/**
 * @see Event
 */
public interface EventPoster {
    /**
     * post a event, <br/>
     * the event is sent to all listeners registered for it
     */
    void post(Event event, @Nullable SparseArray<Object> data);
}
