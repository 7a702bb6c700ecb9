package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onRoomInfoUpdated; calls onRoomInfoUpdated on each registered listener, skipping nulls.
 */
class ListenerRoomInfoRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerRoomInfoRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onRoomInfoUpdated();
            }
        }
    }
}
