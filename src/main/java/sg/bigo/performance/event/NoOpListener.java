/*
 * Listener that ignores every event; it backs MonitorListener.NO_OP.
 */
package sg.bigo.performance.event;

import sg.bigo.performance.base.MonitorEvent;

final class NoOpListener implements MonitorListener {
    @Override
    public void onEvent(int eventType, MonitorEvent event) {

    }
}
