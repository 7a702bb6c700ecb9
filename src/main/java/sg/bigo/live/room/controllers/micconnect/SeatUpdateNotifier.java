/*
 * Runnable that reports a seat update with the owner's own mic number and big-window uid as they
 * are when it runs, plus the stored seat index.
 */
package sg.bigo.live.room.controllers.micconnect;

class SeatUpdateNotifier implements Runnable {

    final MicconnectController2 owner;
    final int seatIndex;

    SeatUpdateNotifier(MicconnectController2 outer, int seatIndex2) {
        owner = outer;
        seatIndex = seatIndex2;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onSeatUpdate(owner.ownMicNum, seatIndex, owner.bigWindowUid);
        }
    }
}
