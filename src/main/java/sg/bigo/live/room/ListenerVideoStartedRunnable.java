package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onVideoStarted; calls onVideoStarted on each registered listener, skipping nulls.
 */
class ListenerVideoStartedRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerVideoStartedRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onVideoStarted();
            }
        }
    }
}
