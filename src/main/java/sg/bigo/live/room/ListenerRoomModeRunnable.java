/*
 * Passes the enabled flag, fixed when built, to every listener; the broadcaster's listeners field
 * is dereferenced inside run, so the list in use is whatever the broadcaster holds when the
 * runnable executes.
 */
package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onRoomModeChanged; calls onRoomModeChanged on each registered listener, skipping nulls.
 */
class ListenerRoomModeRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;
    final boolean enabled;

    ListenerRoomModeRunnable(ListenerBroadcaster broadcaster, boolean enabled) {
        this.broadcaster = broadcaster;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onRoomModeChanged(this.enabled);
            }
        }
    }
}
