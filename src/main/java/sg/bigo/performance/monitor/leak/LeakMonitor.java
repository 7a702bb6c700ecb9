/*
 * Detects objects that outlive their activity's destruction. track wraps each object in a
 * KeyedWeakReference stored in refs under a random UUID key; the report task later forces garbage
 * collection, drains the reference queue to drop entries whose objects were collected, and treats
 * what remains as leaked. This static state is shared between the main-thread lifecycle listener
 * and the detect thread, which is why refs is a concurrent map.
 */
package sg.bigo.performance.monitor.leak;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.lang.ref.ReferenceQueue;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.performance.GameProxy;
import sg.bigo.performance.base.Monitor;
import sg.bigo.performance.monitor.MonitorManager;

public class LeakMonitor extends Monitor {
    private static final ReferenceQueue<Object> refQueue =
            new ReferenceQueue<>();
    final static Map<String, KeyedWeakReference> refs =
            new ConcurrentHashMap<>();
    static Handler detectHandler;
    static HandlerThread detectThread;
    static boolean scheduled = false;
    static Runnable detectTask = new LeakReportTask();

    @Override
    public boolean start(Context context) {
        if (GameProxy.leakEnabled) {
            MonitorManager.registerCallbacks(new LeakActivityListener(this));
            return true;
        }
        return false;
    }

    @Override
    public void stop() {
    }

    static void track(Object object) {
        String key = UUID.randomUUID().toString();
        KeyedWeakReference reference = new KeyedWeakReference(object, key,
                object.getClass().getName(), refQueue);
        refs.put(key, reference);
    }

    static void cleanQueue() {
        drainQueue();
    }

    static void triggerGc() {
        gcAndFinalize();
    }

    private static void drainQueue() {
        while (true) {
            KeyedWeakReference reference =
                    (KeyedWeakReference) refQueue.poll();
            if (reference == null) {
                break;
            }

            Log.d("LeakMonitor","remove "+reference.className);
            // Drops the entry of an object that was collected, so that it is not reported.
            refs.remove(reference.key);
        }
    }

    private static void gcAndFinalize() {
        // The pause and finalization between the two collections give the collector time to
        // enqueue weak references before the queue is drained.
        Runtime.getRuntime().gc();
        sleepBriefly();
        System.runFinalization();
        Runtime.getRuntime().gc();
    }

    private static void sleepBriefly() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError();
        }
    }
}
