/*
 * Weak reference registered on LeakMonitor's queue that keeps the map key and class name, because
 * the referent is already cleared by the time the queue yields it.
 */
package sg.bigo.performance.monitor.leak;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class KeyedWeakReference extends WeakReference<Object> {
    public final String key;
    public final String className;

    KeyedWeakReference(Object ref, String key, String className,
            ReferenceQueue<Object> referenceQueue) {
        super(ref, referenceQueue);
        this.key = key;
        this.className = className;
    }

}
