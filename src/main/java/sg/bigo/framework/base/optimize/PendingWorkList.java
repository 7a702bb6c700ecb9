/*
 * Stands in for QueuedWork's work list. While the strategy says to skip, clone returns an empty
 * list and clear leaves every item in place, so the work stays queued.
 */
package sg.bigo.framework.base.optimize;

import java.util.LinkedList;

public class PendingWorkList extends LinkedList<Runnable> {

    private PendingStrategy mPendingStrategy;

    public PendingWorkList(PendingStrategy pendingStrategy) {
        mPendingStrategy = pendingStrategy;
    }

    @Override
    public Object clone() {
        return mPendingStrategy.shouldSkip() ? new LinkedList<Runnable>() : super.clone();
    }

    @Override
    public void clear() {
        if (!mPendingStrategy.shouldSkip()) {
            super.clear();
        }
    }
}
