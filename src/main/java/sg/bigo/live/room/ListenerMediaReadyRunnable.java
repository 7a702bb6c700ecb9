package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onMediaReady; calls onMediaReady on each registered listener, skipping nulls.
 */
class ListenerMediaReadyRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerMediaReadyRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onMediaReady();
            }
        }
    }
}
