/*
 * Counts created activities for one boot path: the first activity must have the configured class,
 * compared by name, after which every further activity counts regardless of class, and the matcher
 * reports completion when the count equals targetCount.
 */
package sg.bigo.performance.monitor.boot;

import android.app.Activity;

public class BootActivityMatcher {
    private final Class<? extends Activity> activityClass;
    private final int targetCount;
    private int matchCount = 0;
    private boolean done = false;

    public BootActivityMatcher(Class<? extends Activity> activityClass,
            int targetCount) {
        this.activityClass = activityClass;
        this.targetCount = targetCount;
    }

    /**
     * A first activity of another class sets done, and from then on every call returns false; e.g.
     * target 3 with Splash and then any two activities completes.
     */
    public boolean matches(Class<? extends Activity> activityClass) {
        if (!done) {
            if (hasMatched()) {
                increment();
            } else if (activityClass.getName().equals(this.activityClass.getName())) {
                increment();
            } else {
                done = true;
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean hasMatched() {
        return matchCount > 0;
    }

    public void increment() {
        matchCount++;
    }

    public boolean isComplete() {
        return matchCount == targetCount;
    }
}
