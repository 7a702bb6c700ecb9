/*
 * Reports one linked flag, captured at construction, to every listener; the listener collection is
 * fetched from the broadcaster only when run executes, so the value and the listeners are taken at
 * different moments.
 */
package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onMicLinkChanged; calls onMicLinkChanged on each registered listener, skipping nulls.
 */
class ListenerMicLinkRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;
    final boolean linked;

    ListenerMicLinkRunnable(ListenerBroadcaster broadcaster, boolean linked) {
        this.broadcaster = broadcaster;
        this.linked = linked;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onMicLinkChanged(this.linked);
            }
        }
    }
}
