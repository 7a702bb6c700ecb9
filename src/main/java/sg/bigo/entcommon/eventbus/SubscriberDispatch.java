/*
 * Main-thread step of a local publish: calls onBusEvent on the captured entry's subscriber with
 * the task's event and extras. Membership is not checked again here, so a subscriber removed after
 * PublishTask matched it still gets this event.
 */
package sg.bigo.entcommon.eventbus;

import java.util.Map;

class SubscriberDispatch implements Runnable {
    final Map.Entry entry;
    final PublishTask task;

    SubscriberDispatch(PublishTask publishTask, Map.Entry entry) {
        this.task = publishTask;
        this.entry = entry;
    }

    @Override // java.lang.Runnable
    public void run() {
        ((EventBus.Subscriber) this.entry.getKey()).onBusEvent(this.task.event, this.task.extras);
    }
}
