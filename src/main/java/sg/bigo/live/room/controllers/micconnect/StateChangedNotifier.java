/*
 * Runnable posted by onReleased that passes the released controller's seat, session id, mode and
 * mic uid to onMicJoin, read when it runs, if a listener is set.
 */
package sg.bigo.live.room.controllers.micconnect;

class StateChangedNotifier implements Runnable {

    final MicconnectStateListener owner;
    final MicController info;

    StateChangedNotifier(MicconnectStateListener outer, MicController info2) {
        owner = outer;
        info = info2;
    }

    @Override
    public void run() {
        if (owner.owner.listener != null) {
            owner.owner.listener.onMicJoin(info.getMicSeat(), info.getSessionIdValue(), info.getMode(), info.getMicUid());
        }
    }
}
