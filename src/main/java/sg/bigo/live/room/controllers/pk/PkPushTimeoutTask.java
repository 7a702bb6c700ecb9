/*
 * Runs when an expected push does not arrive in time, and stops the controller's current line with
 * reason 60.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.log.LogFacade;

class PkPushTimeoutTask implements Runnable {
    final PkControllerBase outer;

    PkPushTimeoutTask(PkControllerBase outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        LogFacade.error("RoomPk", "PkController: PPKPush timeout, going to stop line");
        // Read before stopLine, so the check uses the state and role from before the stop. Only
        // when the line was in state 4 with role 0 is pendingLineId reset to 0.
        boolean isOwner = outer.state == 4 && outer.liner.getRole() == 0;
        outer.stopLine(outer.liner.getLineId(), 60);
        if (isOwner) {
            outer.pendingLineId = 0L;
        }
    }
}
