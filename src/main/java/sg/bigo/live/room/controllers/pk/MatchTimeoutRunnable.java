/*
 * When run, logs a warning and ends matching on its PkControllerBase by calling stopMatching with
 * code 13.
 */
package sg.bigo.live.room.controllers.pk;

import sg.bigo.log.LogFacade;

class MatchTimeoutRunnable implements Runnable {
    final PkControllerBase this$0;

    MatchTimeoutRunnable(PkControllerBase this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        LogFacade.warn("RoomPk", "wait for matched peer to start line timeout");
        this.this$0.stopMatching(13);
    }
}
