package sg.bigo.live.room.controllers.pk;

/**
 * Sends the remaining and the maximum time to every listener's onTimeUpdated while holding the
 * pkMembers lock.
 */
class NotifyRoomPairRunnable implements Runnable {
    final PkControllerBase outer;
    final long remainTime;
    final long maxTime;

    NotifyRoomPairRunnable(PkControllerBase outer, long remainTime, long maxTime) {
        this.outer = outer;
        this.remainTime = remainTime;
        this.maxTime = maxTime;
    }

    @Override
    public void run() {
        synchronized (this.outer.pkMembers) {
            for (PkControllerBase.PkRoomListener listener : this.outer.pkMembers) {
                listener.onTimeUpdated(this.remainTime, this.maxTime);
            }
        }
    }
}
