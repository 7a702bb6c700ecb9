/*
 * Turns the platform's activity lifecycle callbacks into overridable hooks and derives app-wide
 * foreground and background transitions from the set of started activities. Each platform callback
 * is final and calls its matching hook first, so subclasses override only the hooks they need.
 */
package sg.bigo.performance.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

import java.util.HashSet;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds activities between start and stop; when it is empty, stop fires onBackground and
     * destroy fires onAllDestroyed.
     */
    private Set<Activity> activities = new HashSet<>();
    /**
     * Starts true so the first started activity reports onForeground.
     */
    private boolean inBackground = true;

    @Override
    public final void onActivityStarted(Activity activity) {
        onStarting(activity);
        activities.add(activity);

        if (inBackground) {
            inBackground = false;
            onForeground();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        onPausing(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        onSaveState(activity, outState);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onCreated(activity, savedInstanceState);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        onResumed(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        onStopping(activity);
        activities.remove(activity);

        // Example: A starts, then B starts, giving {A, B}. A stops, leaving {B}, and nothing
        // fires. B stops, leaving {}, so onBackground fires once.
        if (activities.size() == 0) {
            inBackground = true;
            onBackground();
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        onDestroying(activity);
        // Fires on any destroy while no activity is started, for example when the last activity
        // has been stopped and is then destroyed.
        if (activities.size() == 0) {
            onAllDestroyed();
        }
    }

    protected void onCreated(Activity activity, Bundle savedInstanceState) {}

    protected void onResumed(Activity activity) {}

    protected void onStopping(Activity activity) {}

    public void onStarting(Activity activity) {}

    public void onPausing(Activity activity) {}

    public void onSaveState(Activity activity, Bundle outState) {}

    public void onDestroying(Activity activity) {}

    protected void onForeground() {}

    protected void onBackground() {}

    protected void onAllDestroyed() {}
}
