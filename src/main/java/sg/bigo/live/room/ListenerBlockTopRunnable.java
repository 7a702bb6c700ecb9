/*
 * Carries one int value, fixed at construction, to every listener; the broadcaster's listeners
 * field is only read once run executes, so the listeners present at that moment are the ones that
 * receive it.
 */
package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onBlockTopChanged; calls onBlockTopChanged on each registered listener, skipping nulls.
 */
class ListenerBlockTopRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;
    final int blockTop;

    ListenerBlockTopRunnable(ListenerBroadcaster broadcaster, int blockTop) {
        this.broadcaster = broadcaster;
        this.blockTop = blockTop;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onBlockTopChanged(this.blockTop);
            }
        }
    }
}
