package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onVideoStopped; calls onVideoStopped on each registered listener, skipping nulls.
 */
class ListenerVideoStoppedRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerVideoStoppedRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onVideoStopped();
            }
        }
    }
}
