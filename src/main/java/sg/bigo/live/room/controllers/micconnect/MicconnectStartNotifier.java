/*
 * Runnable posted by onHungUp. It reports the hung-up controller's state change with the final
 * flag true. In multi-live, when the controller shows no seat, it also reports the previously
 * owned seat as free. It then calls afterHangUpNotified, even when no listener is set.
 */
package sg.bigo.live.room.controllers.micconnect;

class MicconnectStartNotifier implements Runnable {

    final MicconnectStateListener owner;
    final MicController info;
    final int seqId;
    final boolean multiLive;
    final int prevState;

    MicconnectStartNotifier(MicconnectStateListener outer, MicController info2, int seq, boolean multi, int prev) {
        owner = outer;
        info = info2;
        seqId = seq;
        multiLive = multi;
        prevState = prev;
    }

    @Override
    public void run() {
        if (owner.owner.listener != null) {
            owner.owner.listener.onMicStateChanged(info.getMicSeat(), info.getSessionIdValue(), info.getMode(), seqId, info.getMicUid(), true);
        }
        if (multiLive && info.getShowMicSeat() == 0 && owner.owner.listener != null) {
            owner.owner.listener.onSeatFree(prevState);
        }
        owner.owner.afterHangUpNotified();
    }
}
