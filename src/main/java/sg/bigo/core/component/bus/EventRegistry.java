package sg.bigo.core.component.bus;

import android.support.annotation.NonNull;

/**
 * @see Event
 */
public interface EventRegistry {
    /**
     * must register before you want receive a event
     */
    void register(@NonNull EventListener receiver);

    /**
     * undo {@code register} when the receiver is destroyed; {@link sg.bigo.core.component.AbstractComponent}
     * calls it on destroy
     */
    void unregister(@NonNull EventListener receiver);
}
