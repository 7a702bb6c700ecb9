/*
 * Ends a normal boot when the tag view reports its last draw: it records t2, sets finished so that
 * a repeat call or an earlier end skips it, and calls finishBoot.
 */
package sg.bigo.performance.monitor.boot;

import android.os.SystemClock;

class LastDrawListener implements BootTagView.OnLastDrawListener {
    final BootMonitor owner;

    LastDrawListener(BootMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onLastDraw() {
        if (!owner.finished) {
            owner.stat.t2 = SystemClock.elapsedRealtime();
            owner.finished = true;
            owner.stat.endType = BootStat.END_TYPE_NORMAL;
            owner.finishBoot();
        }
    }
}
