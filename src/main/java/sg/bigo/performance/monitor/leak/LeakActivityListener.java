/*
 * On every activity destroy, registers the activity for leak tracking and, when detection or
 * dumping is enabled, schedules the shared report task on a lazily created background thread.
 */
package sg.bigo.performance.monitor.leak;

import android.app.Activity;

import sg.bigo.performance.GameProxy;
import sg.bigo.performance.monitor.ActivityTracker;
import android.os.Handler;
import android.os.HandlerThread;

class LeakActivityListener extends ActivityTracker {
    final LeakMonitor owner;


    LeakActivityListener(LeakMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onDestroying(Activity activity) {
        LeakMonitor.track(activity);

        if (GameProxy.isDetectEnabled() || GameProxy.isDumpEnabled()) {
            if (LeakMonitor.detectThread == null) {
                LeakMonitor.detectThread = new HandlerThread("LeakMonitor-detect");
                LeakMonitor.detectThread.start();
            }
            if (LeakMonitor.detectHandler == null) {
                LeakMonitor.detectHandler =
                        new Handler(LeakMonitor.detectThread.getLooper());
            }
            if (!LeakMonitor.scheduled) {
                // Removing before posting restarts the 5 second delay, so a burst of destroys
                // leads to one check 5 seconds after the last of them.
                LeakMonitor.detectHandler.removeCallbacks(LeakMonitor.detectTask);
                LeakMonitor.detectHandler.postDelayed(LeakMonitor.detectTask, 5000);
            }
        }
    }
}
