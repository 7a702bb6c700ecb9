/*
 * Runnable that reports a seat change only if, at the moment it runs rather than when it was
 * posted, the session is in the foreground and a listener is set.
 */
package sg.bigo.live.room.controllers.micconnect;

class ForegroundNotifier implements Runnable {

    final MicconnectController2 owner;
    final int seatIndex;

    ForegroundNotifier(MicconnectController2 outer, int seatIndex2) {
        owner = outer;
        seatIndex = seatIndex2;
    }

    @Override
    public void run() {
        if (owner.session.isForeground() && owner.listener != null) {
            owner.listener.onSeatChanged(seatIndex);
        }
    }
}
