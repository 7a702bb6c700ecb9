package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onLiveEnded; calls onLiveEnded on each registered listener, skipping nulls.
 */
class ListenerLiveEndedRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerLiveEndedRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onLiveEnded();
            }
        }
    }
}
