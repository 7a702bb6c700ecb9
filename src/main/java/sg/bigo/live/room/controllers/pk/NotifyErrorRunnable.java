package sg.bigo.live.room.controllers.pk;

/**
 * Reports val$resCode to every listener as a state change with false, while holding the pkMembers
 * lock.
 */
class NotifyErrorRunnable implements Runnable {
    final PkControllerBase this$0;
    final int val$resCode;

    NotifyErrorRunnable(PkControllerBase this$0, int i) {
        this.this$0 = this$0;
        this.val$resCode = i;
    }

    @Override
    public void run() {
        synchronized (this.this$0.pkMembers) {
            for (PkControllerBase.PkRoomListener listener : this.this$0.pkMembers) {
                listener.onStateChanged(this.val$resCode, false);
            }
        }
    }
}
