/*
 * Stands in for QueuedWork's finisher list; poll returns null while the strategy says to skip, so
 * callers find it empty.
 */
package sg.bigo.framework.base.optimize;

import java.util.LinkedList;

public class PendingFinisherList extends LinkedList<Runnable> {

    private PendingStrategy mPendingStrategy;

    public PendingFinisherList(PendingStrategy pendingStrategy) {
        mPendingStrategy = pendingStrategy;
    }

    @Override
    public Runnable poll() {
        return mPendingStrategy.shouldSkip()  ? null : super.poll();
    }
}
