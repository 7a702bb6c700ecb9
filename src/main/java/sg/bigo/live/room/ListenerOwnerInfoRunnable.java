package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onOwnerInfoChanged; calls onOwnerInfoChanged on each registered listener, skipping nulls.
 */
class ListenerOwnerInfoRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerOwnerInfoRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onOwnerInfoChanged();
            }
        }
    }
}
