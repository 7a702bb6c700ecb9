/*
 * Runnable run on a worker thread to deliver one local event. It iterates the bus's subscriber map
 * and, for each subscriber whose event set contains the event, posts a SubscriberDispatch to the
 * main thread. Matching happens when the task runs, not when publish is called.
 */
package sg.bigo.entcommon.eventbus;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

import sg.bigo.common.MainThreadUtils;

class PublishTask implements Runnable {
    final LocalBus bus;
    final String event;
    final Bundle extras;

    PublishTask(LocalBus localBus, String event, Bundle extras) {
        this.bus = localBus;
        this.event = event;
        this.extras = extras;
    }

    @Override // java.lang.Runnable
    public void run() {
        for (Map.Entry<EventBus.Subscriber, Set<String>> entry : this.bus.subscribers.entrySet()) {
            if (entry.getValue().contains(this.event)) {
                MainThreadUtils.runOnMainThread(new SubscriberDispatch(this, entry));
            }
        }
    }
}
