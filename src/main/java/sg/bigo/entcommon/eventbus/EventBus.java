/*
 * Contract shared by both buses: subscribers receive an event name and an optional bundle.
 * publish, subscribe and unsubscribe do the work. The five default methods are aliases that
 * forward to them unchanged.
 */
package sg.bigo.entcommon.eventbus;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface EventBus {

    interface Subscriber {
        void onBusEvent(String event, @Nullable Bundle extras);
    }

    void publish(String event, @Nullable Bundle extras);

    void subscribe(Subscriber subscriber, String... events);

    void unsubscribe(Subscriber subscriber);

    default void post(String event, @Nullable Bundle extras) { publish(event, extras); }

    default void sendBroadcast(String event, @Nullable Bundle extras) { publish(event, extras); }

    default void sendEvent(String event, @Nullable Bundle extras) { publish(event, extras); }

    default void register(Subscriber subscriber, String... events) { subscribe(subscriber, events); }

    default void unregister(Subscriber subscriber) { unsubscribe(subscriber); }
}
