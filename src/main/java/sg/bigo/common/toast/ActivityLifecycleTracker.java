/*
 * Turns per-activity lifecycle callbacks into app-wide events by keeping the set of started
 * activities: first start, last stop, last destroy, and a create while nothing is started. Each
 * platform callback is final, calls its matching hook with the same arguments first, then updates
 * the set; subclasses override the empty hooks and events. The set has no locking, as these
 * callbacks arrive on the main thread.
 */
package sg.bigo.common.toast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import sg.bigo.common.CollectionUtils;

/**
 * Tracker for Activity Lifecycle state.
 *
 * - first starts
 * - last stops
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private Set<Activity> startedActivities = new HashSet<>();

    /**
     * true if there were no {@link android.app.Activity} instances are started.
     */
    private boolean firstStart = true;

    @Override
    public final void onActivityStarted(Activity a) {
        onStartHook(a);
        startedActivities.add(a);
        // firstStart is re-armed only by the last stop, so onFirstStart fires once each time the
        // app returns from having nothing started.
        if (firstStart) {
            firstStart = false;
            onFirstStart();
        }
    }

    @Override
    public final void onActivityPaused(Activity a) {
        onPauseHook(a);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity a, Bundle b) {
        onSaveInstanceHook(a, b);
    }

    @Override
    public final void onActivityCreated(Activity a, Bundle b) {
        onCreateHook(a, b);
        // onCreateWhileStarted fires only when the started set is empty, such as when the app's
        // first activity is created.
        if (CollectionUtils.isEmpty(startedActivities)) {
            onCreateWhileStarted();
        }
    }

    @Override
    public final void onActivityResumed(Activity a) {
        onResumeHook(a);
    }

    @Override
    public final void onActivityStopped(Activity a) {
        onStopHook(a);
        startedActivities.remove(a);
        // Removing an activity not in the set changes nothing, so a stop with nothing started
        // still calls onLastStop.
        if (startedActivities.size() == 0) {
            firstStart = true;
            onLastStop();
        }
    }

    @Override
    public final void onActivityDestroyed(Activity a) {
        onDestroyHook(a);
        // Fires on every destroy while nothing is started, so it can fire several times in a row.
        if (startedActivities.size() == 0) {
            onLastDestroy();
        }
    }

    protected void onCreateHook(Activity a, Bundle b) {

    }

    protected void onResumeHook(Activity a) {
    }

    protected void onStopHook(Activity a) {
    }

    protected void onStartHook(Activity a) {
    }

    protected void onPauseHook(Activity a) {
    }

    protected void onSaveInstanceHook(Activity a, Bundle b) {
    }

    protected void onDestroyHook(Activity a) {
    }

    protected void onFirstStart() {
    }

    protected void onLastStop() {
    }

    protected void onCreateWhileStarted() {
        // some one created a activity when there is no started activity.
    }

    protected void onLastDestroy() {
        // some one destroyed the last activity.
    }
}
