/*
 * Reports the wasTop flag captured at construction to every listener; because the value sits in a
 * final field, it stays the one from build time even if the state changes before run executes.
 */
package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onTopStateChanged; calls onTopStateChanged on each registered listener, skipping nulls.
 */
class ListenerTopStateRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;
    final boolean wasTop;

    ListenerTopStateRunnable(ListenerBroadcaster broadcaster, boolean wasTop) {
        this.broadcaster = broadcaster;
        this.wasTop = wasTop;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onTopStateChanged(this.wasTop);
            }
        }
    }
}
