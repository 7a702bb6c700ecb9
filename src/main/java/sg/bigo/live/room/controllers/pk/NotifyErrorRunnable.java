package sg.bigo.live.room.controllers.pk;

/**
 * Reports resCode to every listener as a state change with false, while holding the pkMembers
 * lock.
 */
class NotifyErrorRunnable implements Runnable {
    final PkControllerBase outer;
    final int resCode;

    NotifyErrorRunnable(PkControllerBase outer, int resCode) {
        this.outer = outer;
        this.resCode = resCode;
    }

    @Override
    public void run() {
        synchronized (this.outer.pkMembers) {
            for (PkControllerBase.PkRoomListener listener : this.outer.pkMembers) {
                listener.onStateChanged(this.resCode, false);
            }
        }
    }
}
