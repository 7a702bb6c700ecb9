package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onRoomReset; calls onRoomReset on each registered listener, skipping nulls.
 */
class ListenerRoomResetRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerRoomResetRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onRoomReset();
            }
        }
    }
}
