/*
 * Measures app boot: start installs BootLogPrinter on the calling thread's looper and registers
 * BootActivityCallbacks, which together decide the boot type and fill the current BootStat. When a
 * matcher completes, attachDrawListeners stamps t0 and hooks the decor view, so PreDrawListener
 * sets t1 and LastDrawListener sets t2 and calls finishBoot; a move to the background calls
 * finishBoot instead. finishBoot converts the stat, dispatches it as event 5 and swaps in a new
 * BootStat.
 */
package sg.bigo.performance.monitor.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.performance.GameProxy;
import sg.bigo.performance.base.Monitor;
import sg.bigo.performance.monitor.ActivityTracker;
import sg.bigo.performance.monitor.MonitorManager;
import sg.bigo.performance.event.EventDispatcher;

public class BootMonitor extends Monitor {
    BootStat stat = new BootStat();
    /**
     * Set once by BootLogPrinter after the first ActivityThread message; it is static, so a later
     * printer in the same process does not decide the boot type again.
     */
    static boolean bootDetected = false;
    private static List<BootTypeListener> listeners = new ArrayList<>();
    private final long startTime;
    final List<BootActivityMatcher> matchers;
    private ActivityTracker activityCallbacks = new BootActivityCallbacks(this);
    /**
     * Written from lifecycle and draw callbacks and read by LastDrawListener, which finishes boot
     * only while it is false.
     */
    volatile boolean finished = false;

    static void notifyBootType(int type) {
        notifyListeners(type);
    }

    private static void notifyListeners(int type) {
        for (BootTypeListener listener : listeners) {
            listener.onBootType(type);
        }
    }

    public BootMonitor(long startTime, List<BootActivityMatcher> matchers) {
        this.startTime = startTime;
        this.matchers = matchers;
    }

    @Override public boolean start(Context context) {
        if (!BootStat.sBootCompleted && GameProxy.bootEnabled) {
            Looper.myLooper().setMessageLogging(new BootLogPrinter(this));
            MonitorManager.registerCallbacks(activityCallbacks);
            return true;
        }
        return false;
    }

    @Override
    public void stop() {
        Looper.getMainLooper().setMessageLogging(null);
        ((Application) MonitorManager.getAppContext()).unregisterActivityLifecycleCallbacks(activityCallbacks);
    }

    void attachDrawListeners(Activity activity) {
        stat.t0 = SystemClock.elapsedRealtime();
        stat.endPoint = activity.getClass().getSimpleName();
        View decor = activity.getWindow().getDecorView();
        // Without a FrameLayout decor no listener is attached, so nothing records t1 or t2 or
        // calls finishBoot for this activity.
        if (decor instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) decor;
            frame.getViewTreeObserver()
                    .addOnPreDrawListener(new PreDrawListener(this, frame));

            BootTagView tag = new BootTagView(activity);
            tag.setLastDrawListener(new LastDrawListener(this));
            // A 1x1 child at the bottom-right corner whose OnLastDrawListener callback supplies t2
            // and the normal end of boot.
            frame.addView(tag, new FrameLayout.LayoutParams(1, 1, Gravity.BOTTOM | Gravity.RIGHT));
        }
    }

    final void finishBoot() {
        stat.appStartTime = startTime;
        stat.end();
        EventDispatcher.dispatch(5, stat);
        // Reset after dispatch so later stats and fail maps in this process report the boot as not
        // cold.
        BootStat.sIsColdBoot = false;
        stat = new BootStat();
    }

    public interface BootTypeListener {
        void onBootType(int type);
    }
}
