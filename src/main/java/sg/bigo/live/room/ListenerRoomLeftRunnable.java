package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onRoomLeft; calls onRoomLeft on each registered listener, skipping nulls.
 */
class ListenerRoomLeftRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerRoomLeftRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onRoomLeft();
            }
        }
    }
}
