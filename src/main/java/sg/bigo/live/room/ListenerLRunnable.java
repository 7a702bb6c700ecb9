/*
 * Runnable that, when run, calls onRoomEnd on each non-null listener in the broadcaster's
 * listeners, iterating without taking the list's lock.
 */
package sg.bigo.live.room;

class ListenerLRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerLRunnable(ListenerBroadcaster listenerBroadcaster) {
        this.broadcaster = listenerBroadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onRoomEnd();
            }
        }
    }
}
