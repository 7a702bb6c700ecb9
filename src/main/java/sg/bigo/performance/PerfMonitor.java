package sg.bigo.performance;

import android.app.Application;

import java.util.Arrays;

import sg.bigo.performance.event.EventDispatcher;
import sg.bigo.performance.event.MonitorListener;
import sg.bigo.performance.monitor.MonitorManager;
import sg.bigo.performance.monitor.block.BlockMonitor;
import sg.bigo.performance.monitor.boot.BootActivityMatcher;
import sg.bigo.performance.monitor.boot.BootMonitor;
import sg.bigo.performance.monitor.leak.LeakMonitor;

/**
 * Configures and starts the monitors. Event types: 2 crash, 3 leak, 4 main-thread block, 5 boot;
 * a type not listed is not monitored.
 */
public final class PerfMonitor {
    private final Application application;
    private int mode;
    private MonitorListener listener = MonitorListener.NO_OP;
    private long bootStartTime;
    private long threshold;
    private int[] types = new int[0];
    private BootActivityMatcher[] matchers = new BootActivityMatcher[0];

    private PerfMonitor(Application application) {
        this.application = application;
    }

    public static PerfMonitor with(Application application) {
        return new PerfMonitor(application);
    }

    public PerfMonitor mode(int mode) {
        this.mode = mode;
        return this;
    }

    public PerfMonitor listener(MonitorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The elapsedRealtime the boot is measured from.
     */
    public PerfMonitor bootStartTime(long bootStartTime) {
        this.bootStartTime = bootStartTime;
        return this;
    }

    /**
     * Milliseconds the main thread may be busy before a block is reported.
     */
    public PerfMonitor threshold(long threshold) {
        this.threshold = threshold;
        return this;
    }

    public PerfMonitor monitorTypes(int... types) {
        this.types = types;
        return this;
    }

    public PerfMonitor bootActivities(BootActivityMatcher[] matchers) {
        this.matchers = matchers;
        return this;
    }

    /**
     * Must run on a thread with a Looper, the main one, before the first activity.
     */
    public void start() {
        GameProxy.mode = mode;
        GameProxy.crashMonitorEnabled = has(2);
        GameProxy.leakEnabled = has(3);
        GameProxy.bootEnabled = has(5);
        EventDispatcher.addListener(listener);
        MonitorManager.init(application);
        new BootMonitor(bootStartTime, Arrays.asList(matchers)).start(application);
        new LeakMonitor().start(application);
        if (has(4)) {
            new BlockMonitor(threshold).start(application);
        }
    }

    private boolean has(int type) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }
}
