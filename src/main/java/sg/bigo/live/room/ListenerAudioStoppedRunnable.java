package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onAudioStopped; calls onAudioStopped on each registered listener, skipping nulls.
 */
class ListenerAudioStoppedRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerAudioStoppedRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onAudioStopped();
            }
        }
    }
}
