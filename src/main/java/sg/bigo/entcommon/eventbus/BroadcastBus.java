/*
 * Implements the event bus over Android system broadcasts. publish sends an intent whose action is
 * the event name, limited to one package. subscribe registers one BroadcastReceiver per
 * subscriber, filtered to the given actions, and keeps it in a map so unsubscribe can unregister
 * it. Subscribers that are LifecycleOwners are unsubscribed automatically on ON_DESTROY. subscribe
 * and unsubscribe are synchronized on the bus, which guards that map.
 */
package sg.bigo.entcommon.eventbus;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppState;
import sg.bigo.common.BroadcastUtils;

public class BroadcastBus implements EventBus {
    // Unsubscribes a lifecycle-owning subscriber once it is destroyed.
    private final LifecycleObserver lifecycleObserver = new GenericLifecycleObserver() {
        @Override // android.arch.lifecycle.GenericLifecycleObserver
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            // Only ON_DESTROY matters. The observer removes itself first, and owners that are not
            // Subscribers just lose the observer.
            if (event == Lifecycle.Event.ON_DESTROY) {
                owner.getLifecycle().removeObserver(this);
                if (owner instanceof EventBus.Subscriber) {
                    BroadcastBus.this.unsubscribe((EventBus.Subscriber) owner);
                }
            }
        }
    };
    /**
     * Holds one receiver per subscriber and is touched only inside the synchronized subscribe and
     * unsubscribe.
     */
    private Map<EventBus.Subscriber, SubscriberReceiver> receivers = new HashMap();

    /**
     * Protected, so outside its package and subclasses the bus is reached through BusProvider.
     */
    protected BroadcastBus() {
    }

    @Override // sg.bigo.entcommon.eventbus.EventBus
    public void publish(String event, @Nullable Bundle extras) {
        Intent intent = new Intent(event);
        // Limits delivery to components of the named package.
        intent.setPackage("sg.bigo.chickfight");
        // With null extras the intent carries none, so receivers typically get a null bundle from
        // getExtras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        AppState.getAppContext().sendBroadcast(intent);
    }

    @Override // sg.bigo.entcommon.eventbus.EventBus
    public synchronized void subscribe(EventBus.Subscriber subscriber, String... events) {
        // Events are not merged as in LocalBus. Each call unregisters the subscriber's earlier
        // receiver and builds one for just these events.
        unsubscribe(subscriber);
        SubscriberReceiver subscriberReceiver = new SubscriberReceiver(subscriber);
        // An empty events array gives a filter with no actions, so the new receiver matches no
        // broadcast.
        IntentFilter intentFilter = new IntentFilter();
        for (String event : events) {
            intentFilter.addAction(event);
        }
        BroadcastUtils.registerSafeReceiver(subscriberReceiver, intentFilter);
        this.receivers.put(subscriber, subscriberReceiver);
        if (subscriber instanceof LifecycleOwner) {
            ((LifecycleOwner) subscriber).getLifecycle().addObserver(this.lifecycleObserver);
        }
    }

    @Override // sg.bigo.entcommon.eventbus.EventBus
    public synchronized void unsubscribe(EventBus.Subscriber subscriber) {
        // An unknown subscriber is a no-op.
        if (this.receivers.containsKey(subscriber)) {
            SubscriberReceiver subscriberReceiver = this.receivers.get(subscriber);
            // Any exception from unregistering is printed and swallowed, so the map entry is still
            // removed afterward.
            try {
                BroadcastUtils.unregisterReceiver2(subscriberReceiver);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            this.receivers.remove(subscriber);
            // Drops the receiver's reference to the subscriber once it is unregistered.
            subscriberReceiver.clear();
        }
    }

    static class SubscriberReceiver extends BroadcastReceiver {
        public EventBus.Subscriber subscriber;

        public SubscriberReceiver(EventBus.Subscriber subscriber) {
            this.subscriber = subscriber;
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // Ignores a null intent or an intent with no action.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            this.subscriber.onBusEvent(intent.getAction(), intent.getExtras());
        }

        public void clear() {
            this.subscriber = null;
        }
    }
}
