package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onRoomLogout; calls onRoomLogout on each registered listener, skipping nulls.
 */
class ListenerRoomLogoutRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerRoomLogoutRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onRoomLogout();
            }
        }
    }
}
