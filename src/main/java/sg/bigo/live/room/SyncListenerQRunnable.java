/*
 * Runnable that calls onLinkdReconnected on each non-null listener while holding the listeners
 * list's monitor. Other code that synchronizes on that list waits until every listener has been
 * notified.
 */
package sg.bigo.live.room;

class SyncListenerQRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    SyncListenerQRunnable(ListenerBroadcaster listenerBroadcaster) {
        this.broadcaster = listenerBroadcaster;
    }

    @Override
    public void run() {
        synchronized (this.broadcaster.listeners) {
            for (RoomListener roomListener : this.broadcaster.listeners) {
                if (roomListener != null) {
                    roomListener.onLinkdReconnected();
                }
            }
        }
    }
}
