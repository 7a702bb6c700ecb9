package sg.bigo.live.room;

/**
 * Posted by ListenerBroadcaster.onAudioStarted; calls onAudioStarted on each registered listener, skipping nulls.
 */
class ListenerAudioStartedRunnable implements Runnable {
    final ListenerBroadcaster broadcaster;

    ListenerAudioStartedRunnable(ListenerBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public void run() {
        for (RoomListener roomListener : this.broadcaster.listeners) {
            if (roomListener != null) {
                roomListener.onAudioStarted();
            }
        }
    }
}
