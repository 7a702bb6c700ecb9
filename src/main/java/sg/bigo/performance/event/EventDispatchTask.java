/*
 * Carries one event to every registered listener; EventDispatcher creates one per dispatch and
 * runs it on its worker thread.
 */
package sg.bigo.performance.event;

import sg.bigo.performance.base.MonitorEvent;

final class EventDispatchTask implements Runnable {
    final int eventId;
    final MonitorEvent event;

    EventDispatchTask(int eventId, MonitorEvent event) {
        this.eventId = eventId;
        this.event = event;
    }

    @Override
    public void run() {
        // Listeners are called in the order they were added.
        for (MonitorListener listener : EventDispatcher.listeners) {
            listener.onEvent(eventId, event);
        }
    }
}
