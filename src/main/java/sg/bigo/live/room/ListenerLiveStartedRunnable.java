package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onLiveStarted; calls onLiveStarted on each registered listener, skipping nulls.
 */
class ListenerLiveStartedRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerLiveStartedRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onLiveStarted();
            }
        }
    }
}
