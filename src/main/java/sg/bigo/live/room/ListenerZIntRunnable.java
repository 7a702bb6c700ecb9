/*
 * Runnable that, when run, passes the int captured at construction to onRoomError on each non-null
 * listener in the broadcaster's listeners, without locking the list.
 */
package sg.bigo.live.room;

class ListenerZIntRunnable implements Runnable {
    final int value;
    final ListenerBroadcaster broadcaster;

    ListenerZIntRunnable(ListenerBroadcaster listenerBroadcaster, int value) {
        this.broadcaster = listenerBroadcaster;
        this.value = value;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onRoomError(this.value);
            }
        }
    }
}
