/*
 * Runnable that sets seqId as the seat mask, calls onAccepted on every visited seat controller
 * while holding seatLock, then reports the seat busy after the lock is released.
 */
package sg.bigo.live.room.controllers.micconnect;

class RemoveWaitTask implements Runnable {

    final MicconnectController2 owner;
    final int seqId;

    RemoveWaitTask(MicconnectController2 outer, int seq) {
        owner = outer;
        seqId = seq;
    }

    @Override
    public void run() {
        owner.setSeatMask(seqId);
        synchronized (owner.seatLock) {
            owner.walkSeats(new ResetCallback(this));
        }
        if (owner.listener != null) {
            owner.listener.onSeatBusy(seqId);
        }
    }
}
