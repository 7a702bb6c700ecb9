/*
 * Delayed task posted by PkLiner.scheduleTimeout.
 */
package sg.bigo.live.room.controllers.pk;

class PkLineTimeoutTask implements Runnable {
    final PkLiner outer;

    PkLineTimeoutTask(PkLiner outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Acts only if the line has not reached state 4 by the time it runs. It then stops the
        // line locally with notification and asks the controller to stop it, both with reason 20.
        // If the state is already 0, sendStopLine returns early but the controller call still
        // happens.
        if (outer.state != 4) {
            outer.sendStopLine(true, 20);
            outer.lineListener.stopLine(outer.lineId, 20);
        }
    }
}
