/*
 * Runnable posted by ListenerBroadcaster.onRoomLogin that calls onRoomLogin on each non-null
 * listener in the broadcaster's live list.
 */
package sg.bigo.live.room;

class ListenerNotifier implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerNotifier(ListenerBroadcaster listenerBroadcaster) {
        this.broadcaster = listenerBroadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onRoomLogin();
            }
        }
    }
}
