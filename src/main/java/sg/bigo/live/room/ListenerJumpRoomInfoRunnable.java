/*
 * Gives each listener the same JumpRoomInfo reference captured at construction, so any change a
 * listener makes to that object is seen by listeners called after it; the listener collection is
 * read at run time.
 */
package sg.bigo.live.room;

import sg.bigo.live.room.data.JumpRoomInfo;

/**
 * Posted by ListenerBroadcaster.onJumpRoom; calls onJumpRoom on each registered listener, skipping nulls.
 */
class ListenerJumpRoomInfoRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;
    final JumpRoomInfo info;

    ListenerJumpRoomInfoRunnable(ListenerBroadcaster broadcaster, JumpRoomInfo info) {
        this.broadcaster = broadcaster;
        this.info = info;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onJumpRoom(this.info);
            }
        }
    }
}
