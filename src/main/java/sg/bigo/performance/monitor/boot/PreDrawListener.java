/*
 * Records t1 at the first pre-draw pass of the decor view after attachDrawListeners, then
 * unregisters itself so later frames leave t1 alone; returning true lets that frame draw.
 */
package sg.bigo.performance.monitor.boot;

import android.os.SystemClock;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BootMonitor owner;
    final FrameLayout layout;

    PreDrawListener(BootMonitor owner, FrameLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        owner.stat.t1 = SystemClock.elapsedRealtime();
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
