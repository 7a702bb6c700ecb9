/*
 * Sends one mode int, fixed when the runnable is built, to every listener; a later mode change
 * reaches listeners only through a new runnable, since this one never rereads the value.
 */
package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onLiveModeChanged; calls onLiveModeChanged on each registered listener, skipping nulls.
 */
class ListenerLiveModeRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;
    final int mode;

    ListenerLiveModeRunnable(ListenerBroadcaster broadcaster, int mode) {
        this.broadcaster = broadcaster;
        this.mode = mode;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onLiveModeChanged(this.mode);
            }
        }
    }
}
