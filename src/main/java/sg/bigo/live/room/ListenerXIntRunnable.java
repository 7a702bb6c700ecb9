/*
 * Runnable that, when run, passes the int captured at construction to onMediaStateChanged on each
 * non-null listener in the broadcaster's listeners, without locking the list.
 */
package sg.bigo.live.room;

class ListenerXIntRunnable implements Runnable {
    final int value;
    final ListenerBroadcaster broadcaster;

    ListenerXIntRunnable(ListenerBroadcaster listenerBroadcaster, int value) {
        this.broadcaster = listenerBroadcaster;
        this.value = value;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onMediaStateChanged(this.value);
            }
        }
    }
}
