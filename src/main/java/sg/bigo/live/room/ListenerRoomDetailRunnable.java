/*
 * Hands each listener the same RoomDetail reference and mute flag captured at construction; the
 * detail object is shared rather than copied here, so a change one listener makes to it is visible
 * to the listeners run after it.
 */
package sg.bigo.live.room;

import sg.bigo.live.room.data.RoomDetail;

/**
 * Posted by ListenerBroadcaster.onRoomDetailChanged; calls onRoomDetailChanged on each registered listener, skipping nulls.
 */
class ListenerRoomDetailRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;
    final RoomDetail roomDetail;
    final boolean mute;

    ListenerRoomDetailRunnable(ListenerBroadcaster broadcaster, RoomDetail roomDetail, boolean mute) {
        this.broadcaster = broadcaster;
        this.roomDetail = roomDetail;
        this.mute = mute;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onRoomDetailChanged(this.roomDetail, this.mute);
            }
        }
    }
}
