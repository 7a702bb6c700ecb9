/*
 * Mirrors the activity lifecycle into MonitorManager's static state: the background flag, the most
 * recently resumed activity and a list of live activity class names. When an activity is destroyed
 * while none is started, it clears the top activity and, unless analysis is running, stores the
 * analyse flag as false.
 */
package sg.bigo.performance.monitor;

import android.app.Activity;
import android.os.Bundle;

import sg.bigo.performance.GameProxy;

final class ActivityRecorder extends ActivityTracker {

    @Override
    protected void onBackground() {
        MonitorManager.background = true;
    }

    @Override
    protected void onForeground() {
        MonitorManager.background = false;
    }

    @Override
    protected void onCreated(Activity activity, Bundle savedInstanceState) {
        // The contains check keeps one entry per class name, even while two instances of that
        // class exist, so destroying either instance removes the name.
        if (!MonitorManager.activityClassNames.
                contains(activity.getComponentName().getClassName())) {
            MonitorManager.activityClassNames.add(activity.getComponentName().getClassName());
        }
    }

    @Override
    protected void onResumed(Activity activity) {
        MonitorManager.topActivity = activity;
    }

    @Override
    public void onDestroying(Activity activity) {
        if (MonitorManager.activityClassNames.
                contains(activity.getComponentName().getClassName())) {
            MonitorManager.activityClassNames.remove(activity.getComponentName().getClassName());
        }
    }

    @Override
    protected void onAllDestroyed() {
        MonitorManager.topActivity = null;
        if (!GameProxy.isAnalysing()) {
            MonitorManager.saveAnalyseFlag(false);
        }
    }
}
