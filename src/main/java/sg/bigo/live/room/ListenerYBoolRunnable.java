/*
 * Runnable that, when run, passes the boolean captured at construction to onVideoStateChanged on
 * each non-null listener in the broadcaster's listeners, without locking the list.
 */
package sg.bigo.live.room;

class ListenerYBoolRunnable implements Runnable {
    final boolean flag;
    final ListenerBroadcaster broadcaster;

    ListenerYBoolRunnable(ListenerBroadcaster listenerBroadcaster, boolean flag) {
        this.broadcaster = listenerBroadcaster;
        this.flag = flag;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onVideoStateChanged(this.flag);
            }
        }
    }
}
