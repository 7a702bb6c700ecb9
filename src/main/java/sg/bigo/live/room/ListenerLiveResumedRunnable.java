package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onLiveResumed; calls onLiveResumed on each registered listener, skipping nulls.
 */
class ListenerLiveResumedRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerLiveResumedRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onLiveResumed();
            }
        }
    }
}
