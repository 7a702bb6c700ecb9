package sg.bigo.performance.monitor.leak;

import sg.bigo.performance.event.EventDispatcher;

/**
 * After GC and draining, every entry left in refs is an object still alive. Each one is reported
 * once, then the map is cleared.
 */
final class LeakReportTask implements Runnable {

    @Override
    public void run() {
        LeakMonitor.triggerGc();
        LeakMonitor.cleanQueue();
        for (KeyedWeakReference ref : LeakMonitor.refs.values()) {
            EventDispatcher.dispatch(3,new LeakStat(ref.className));
        }
        LeakMonitor.refs.clear();
    }
}
