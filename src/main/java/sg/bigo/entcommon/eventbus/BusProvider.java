/*
 * Lazily creates one broadcast bus and one local bus per process, using double-checked locking on
 * the class. The fields are volatile so other threads see a fully built instance.
 */
package sg.bigo.entcommon.eventbus;

public class BusProvider {
    private static volatile EventBus broadcastInstance = null;
    private static volatile EventBus localInstance = null;

    public static EventBus getBroadcastBus() {
        if (broadcastInstance == null) {
            synchronized (BusProvider.class) {
                if (broadcastInstance == null) {
                    broadcastInstance = new BroadcastBus();
                }
            }
        }
        return broadcastInstance;
    }

    public static EventBus getLocalBus() {
        if (localInstance == null) {
            synchronized (BusProvider.class) {
                if (localInstance == null) {
                    localInstance = new LocalBus();
                }
            }
        }
        return localInstance;
    }
}
