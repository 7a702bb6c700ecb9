/*
 * Component bus event type with a single locale-change constant whose value is -1.
 */
package sg.bigo.game.component;

import sg.bigo.core.component.bus.Event;

public enum BaseComponentBusEvent implements Event {
    EVENT_LOCALE_CHANGE(-1);

    private final int value;

    BaseComponentBusEvent(int value) {
        this.value = value;
    }
}
