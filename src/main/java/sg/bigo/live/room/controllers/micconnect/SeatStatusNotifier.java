/*
 * Runnable that reports a seat status after converting the index with toDisplayMicNum and
 * narrowing the result to short, which keeps only its low 16 bits.
 */
package sg.bigo.live.room.controllers.micconnect;

class SeatStatusNotifier implements Runnable {

    final MicconnectController2 owner;
    final int seatIndex;
    final int value;

    SeatStatusNotifier(MicconnectController2 outer, int seatIndex2, int value2) {
        owner = outer;
        seatIndex = seatIndex2;
        value = value2;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onSeatStatus((short) owner.toDisplayMicNum(seatIndex), value);
        }
    }
}
