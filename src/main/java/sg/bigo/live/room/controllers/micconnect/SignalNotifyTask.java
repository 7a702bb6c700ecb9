/*
 * Runnable that reports a mic state change with the stored code, seqId and extra, the controller's
 * mode and mic uid read when it runs, and the final flag false.
 */
package sg.bigo.live.room.controllers.micconnect;

class SignalNotifyTask implements Runnable {

    final MicconnectController2 owner;
    final short code;
    final int seqId;
    final MicController info;
    final int extra;

    SignalNotifyTask(MicconnectController2 outer, short code2, int seqId2, MicController info2, int i) {
        owner = outer;
        code = code2;
        seqId = seqId2;
        info = info2;
        extra = i;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onMicStateChanged(code, seqId, info.getMode(), extra, info.getMicUid(), false);
        }
    }
}
