/*
 * Passes two ints captured at construction to every listener, in the order the broadcaster's
 * collection iterates; that collection is read at run time, and an exception from one listener
 * ends the loop for the rest.
 */
package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onContributionResult; calls onContributionResult on each registered listener, skipping nulls.
 */
class ListenerContributionRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;
    final int results;
    final int index;

    ListenerContributionRunnable(ListenerBroadcaster broadcaster, int results, int index) {
        this.broadcaster = broadcaster;
        this.results = results;
        this.index = index;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onContributionResult(this.results, this.index);
            }
        }
    }
}
