/*
 * Callback contract for monitor events, with a shared do-nothing instance.
 */
package sg.bigo.performance.event;

import sg.bigo.performance.base.MonitorEvent;

public interface MonitorListener {
    MonitorListener NO_OP = new NoOpListener();

    void onEvent(int eventType, MonitorEvent event);
}
