/*
 * Runnable that, when run, passes the RoomDetail and boolean captured at construction to
 * onRoomDetailUpdated on each non-null listener in the broadcaster's listeners. Every listener
 * receives the same detail object.
 */
package sg.bigo.live.room;

import sg.bigo.live.room.data.RoomDetail;

class ListenerZDetailRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;
    final RoomDetail detail;
    final boolean flag;

    ListenerZDetailRunnable(ListenerBroadcaster listenerBroadcaster, RoomDetail roomDetail, boolean flag) {
        this.broadcaster = listenerBroadcaster;
        this.detail = roomDetail;
        this.flag = flag;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onRoomDetailUpdated(this.detail, this.flag);
            }
        }
    }
}
