/*
 * Seat visitor that passes the task's seqId to onAccepted on each visited controller, whatever its
 * type.
 */
package sg.bigo.live.room.controllers.micconnect;

class ResetCallback implements MicconnectController2.SeatVisitor {

    final RemoveWaitTask task;

    ResetCallback(RemoveWaitTask t) {
        task = t;
    }

    @Override
    public boolean visit(int i, int j, MicController info) {
        info.onAccepted(task.seqId);
        return false;
    }
}
