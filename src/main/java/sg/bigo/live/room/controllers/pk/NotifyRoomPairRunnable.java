package sg.bigo.live.room.controllers.pk;

/**
 * Sends both room ids, room1 first, to every listener's onTimeUpdated while holding the pkMembers
 * lock.
 */
class NotifyRoomPairRunnable implements Runnable {
    final PkControllerBase this$0;
    final long val$room1;
    final long val$room2;

    NotifyRoomPairRunnable(PkControllerBase this$0, long j, long j2) {
        this.this$0 = this$0;
        this.val$room1 = j;
        this.val$room2 = j2;
    }

    @Override
    public void run() {
        synchronized (this.this$0.pkMembers) {
            for (PkControllerBase.PkRoomListener listener : this.this$0.pkMembers) {
                listener.onTimeUpdated(this.val$room1, this.val$room2);
            }
        }
    }
}
