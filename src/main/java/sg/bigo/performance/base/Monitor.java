package sg.bigo.performance.base;

import android.content.Context;

/**
 * One kind of performance monitor.
 */
public abstract class Monitor {
    /**
     * Returns whether the monitor runs; a disabled one does nothing.
     */
    public abstract boolean start(Context context);

    public abstract void stop();
}
