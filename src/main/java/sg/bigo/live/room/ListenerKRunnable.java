/*
 * Runnable that, when run, calls onOwnerBack on each non-null listener in the broadcaster's
 * listeners, iterating without taking the list's lock.
 */
package sg.bigo.live.room;

class ListenerKRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerKRunnable(ListenerBroadcaster listenerBroadcaster) {
        this.broadcaster = listenerBroadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onOwnerBack();
            }
        }
    }
}
