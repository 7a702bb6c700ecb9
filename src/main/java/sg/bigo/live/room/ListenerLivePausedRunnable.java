package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onLivePaused; calls onLivePaused on each registered listener, skipping nulls.
 */
class ListenerLivePausedRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerLivePausedRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onLivePaused();
            }
        }
    }
}
