package sg.bigo.performance.monitor.leak;

import java.util.Iterator;

import sg.bigo.performance.event.EventDispatcher;

/**
 * After GC and draining, every entry left in refs is an object still alive. Each one is reported
 * once, then removed from the map.
 */
final class LeakReportTask implements Runnable {

    @Override
    public void run() {
        LeakMonitor.triggerGc();
        LeakMonitor.cleanQueue();
        for (Iterator<KeyedWeakReference> it = LeakMonitor.refs.values().iterator(); it.hasNext(); ) {
            KeyedWeakReference ref = it.next();
            EventDispatcher.dispatch(3,new LeakStat(ref.className));
            it.remove();
        }
    }
}
