/*
 * Sends the fromTab flag, fixed at construction, to every listener; an exception thrown by one
 * listener stops the loop, so the listeners after it miss the call.
 */
package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onRoomEnter; calls onRoomEnter on each registered listener, skipping nulls.
 */
class ListenerRoomEnterRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;
    final boolean fromTab;

    ListenerRoomEnterRunnable(ListenerBroadcaster broadcaster, boolean fromTab) {
        this.broadcaster = broadcaster;
        this.fromTab = fromTab;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onRoomEnter(this.fromTab);
            }
        }
    }
}
