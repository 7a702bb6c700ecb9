package sg.bigo.performance.event;

import sg.bigo.performance.base.MonitorEvent;

/**
 * Delivers one event to every registered listener on the dispatcher's worker thread.
 */
final class EventDispatchTask implements Runnable {
    final int eventId;
    final MonitorEvent event;

    EventDispatchTask(int eventId, MonitorEvent event) {
        this.eventId = eventId;
        this.event = event;
    }

    @Override
    public void run() {
        // Iteration order follows the HashSet, so listeners have no fixed call order.
        for (MonitorListener listener : EventDispatcher.listeners) {
            listener.onEvent(eventId, event);
        }
    }
}
