package sg.bigo.live.room.controllers.pk;

/**
 * Sends val$roomId to every listener's onLineIdChanged while holding the pkMembers lock.
 */
class NotifyRoomIdRunnable implements Runnable {
    final PkControllerBase this$0;
    final long val$roomId;

    NotifyRoomIdRunnable(PkControllerBase this$0, long j) {
        this.this$0 = this$0;
        this.val$roomId = j;
    }

    @Override
    public void run() {
        synchronized (this.this$0.pkMembers) {
            for (PkControllerBase.PkRoomListener listener : this.this$0.pkMembers) {
                listener.onLineIdChanged(this.val$roomId);
            }
        }
    }
}
