/*
 * Shared base for periodic pull jobs, keyed by the type id that each subclass returns. A pull is
 * due when no time is recorded for that id, or when the recorded time is more than an interval
 * away from now. The task's priority picks the interval. Subclasses call markUpdated to record a
 * pull, and tasks sort by priority in descending order.
 */
package sg.bigo.game.collocation.fetch.task;

import android.support.annotation.NonNull;

import sg.bigo.game.collocation.CollocationManager;
import sg.bigo.game.utils.AccountPrefs;
import sg.bigo.log.LevelLogFacade;

public abstract class BasePullTask implements PullTask {
    protected abstract int getTypeId();

    @Override
    public int compareTo(@NonNull PullTask obj) {
        return compareWith(obj);
    }

    @Override
    public boolean isPullNeeded() {
        long currentTimeMillis = System.currentTimeMillis();
        long lastPullTime = AccountPrefs.getLastPullTime(getTypeId());
        boolean needPull = true;
        if (lastPullTime != 0) {
            // Math.abs also covers a recorded time in the future. A gap exactly equal to the
            // interval is not due: with six hours, a pull exactly six hours ago returns false.
            if (Math.abs(currentTimeMillis - lastPullTime) <= getIntervalMillis()) {
                needPull = false;
            }
        }
        String simpleName = getClass().getSimpleName();
        LevelLogFacade.debug("CollocationManager", "is pull for " + simpleName + ": " + needPull);
        return needPull;
    }

    // The pull interval depends on the task's priority.
    private long getIntervalMillis() {
        long j;
        switch (getPriority()) {
            case -5:
                j = CollocationManager.INTERVAL_TWENTY_FOUR_HOURS;
                break;
            case -1:
                j = CollocationManager.INTERVAL_TWELVE_HOURS;
                break;
            case 5:
                j = CollocationManager.INTERVAL_SIX_HOURS;
                break;
            case 10:
                j = CollocationManager.MIN_INTERVAL;
                break;
            // Any other priority falls back to the six-hour interval, the same as priority 5.
            default:
                j = CollocationManager.INTERVAL_SIX_HOURS;
                break;
        }
        return j;
    }

    protected void markUpdated() {
        LevelLogFacade.debug("CollocationManager", "updateTime " + getClass().getSimpleName());
        AccountPrefs.updatePullTime(getTypeId());
    }

    // Higher priority sorts first.
    public final int compareWith(@NonNull PullTask pullTask) {
        // Subtracting this priority from the other's puts higher priority first: this 5 against
        // another 10 gives 5, so this task sorts after.
        return pullTask.getPriority() - getPriority();
    }

    @Override
    public int getPriority() {
        // Default priority 5, which gives a six-hour interval.
        return 5;
    }
}
