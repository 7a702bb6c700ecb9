/*
 * Delivers two booleans captured at construction to every listener, in the argument order first
 * then acceptSuccess; the listeners are read from the broadcaster only when run executes, not when
 * the runnable is built.
 */
package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onInviteResult; calls onInviteResult on each registered listener, skipping nulls.
 */
class ListenerInviteResultRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;
    final boolean first;
    final boolean acceptSuccess;

    ListenerInviteResultRunnable(ListenerBroadcaster broadcaster, boolean first, boolean acceptSuccess) {
        this.broadcaster = broadcaster;
        this.first = first;
        this.acceptSuccess = acceptSuccess;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onInviteResult(this.first, this.acceptSuccess);
            }
        }
    }
}
