/*
 * Feeds activity and app lifecycle events into the BootMonitor's current BootStat while the shared
 * BootStat.sBootCompleted flag is false, tagging each page event with a short type code. Each
 * created activity is offered to the owner's matchers, and the first matcher to complete marks
 * boot completed and hands that activity to attachDrawListeners so draw timing can finish the
 * measurement. Going to the background first ends boot through finishBoot with
 * END_TYPE_ENTER_BACKGROUND, while a first created activity that no matcher accepts ends boot
 * without dispatching any stat.
 */
package sg.bigo.performance.monitor.boot;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import sg.bigo.performance.monitor.ActivityTracker;

class BootActivityCallbacks extends ActivityTracker {
    final BootMonitor owner;
    /**
     * Accumulates across onCreated calls and, once any matcher has accepted an activity, stays
     * true, so only the first created activity can end boot as unmatched.
     */
    boolean anyMatched = false;
    boolean firstActivitySeen = false;

    BootActivityCallbacks(BootMonitor owner) {
        this.owner = owner;
    }

    @Override
    protected void onResumed(Activity activity) {
        if (!BootStat.sBootCompleted) {
            owner.stat.appendPage(activity.getClass().getSimpleName(), "r");
        }
    }

    @Override
    public void onStarting(Activity activity) {
        if (!BootStat.sBootCompleted) {
            owner.stat.appendPage(activity.getClass().getSimpleName(), "s");
        }
    }

    @Override
    protected void onForeground() {
        if (!BootStat.sBootCompleted) {
            owner.stat.appendPage("fg","fg");
        }
    }

    @Override
    protected void onBackground() {
        if (!BootStat.sBootCompleted) {
            BootStat.sBootCompleted = true;
            owner.stat.appendPage("bg","bg");
            owner.stat.t2 = SystemClock.elapsedRealtime();
            owner.stat.endType = BootStat.END_TYPE_ENTER_BACKGROUND;
            owner.finishBoot();
        }
    }

    @Override
    public void onPausing(Activity activity) {
        if (!BootStat.sBootCompleted) {
            owner.stat.appendPage(activity.getClass().getSimpleName(), "p");
        }
    }

    @Override
    protected void onStopping(Activity activity) {
        if (!BootStat.sBootCompleted) {
            owner.stat.appendPage(activity.getClass().getSimpleName(), "st");
        }
    }

    @Override
    protected void onAllDestroyed() {
        owner.finished = true;
    }

    @Override
    protected void onCreated(Activity activity, Bundle savedInstanceState) {
        if (!BootStat.sBootCompleted) {
            owner.stat.appendPage(activity.getClass().getSimpleName(), "c");
            if (!firstActivitySeen) {
                firstActivitySeen = true;
                owner.stat.firstActivity = activity.getClass().getSimpleName();
            }
            for (BootActivityMatcher matcher : owner.matchers) {
                // Each matcher sees the activity in list order until one completes; e.g. with
                // target 2, Splash then Main completes on Main.
                anyMatched |= matcher.matches(activity.getClass());
                if (matcher.isComplete()) {
                    BootStat.sBootCompleted = true;
                    owner.attachDrawListeners(activity);
                    return;
                }
            }
            if (!anyMatched) {
                owner.finished = true;
                BootStat.sBootCompleted = true;
            }
        }
    }
}
