/*
 * Runnable that reports a mic state change for a seat, with the third argument fixed at 2, the uid
 * fourth, 0 fifth and the final flag false.
 */
package sg.bigo.live.room.controllers.micconnect;

class SeatChangeNotifier implements Runnable {

    final MicconnectController2 owner;
    final short code;
    final int seatIndex;
    final int uid;

    SeatChangeNotifier(MicconnectController2 outer, short code2, int seatIndex2, int uid2) {
        owner = outer;
        code = code2;
        seatIndex = seatIndex2;
        uid = uid2;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onMicStateChanged(code, seatIndex, 2, uid, 0, false);
        }
    }
}
