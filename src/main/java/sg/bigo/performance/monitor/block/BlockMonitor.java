/*
 * Runs the check on its own looper thread every half threshold; the check and the main-thread tick
 * share only the volatile ticked flag, and stop finds a thread only after start.
 */
package sg.bigo.performance.monitor.block;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import sg.bigo.performance.base.Monitor;
import sg.bigo.performance.event.EventDispatcher;

/**
 * Watches the main thread from a helper thread: a tick is posted to the main looper, and when it
 * has not run after the threshold the main thread is blocked; its stack is reported once per block.
 */
public class BlockMonitor extends Monitor {
    private final long threshold;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread thread;
    private Handler watchHandler;
    /**
     * Starts true so the first check posts a tick; the tick writes it on the main thread and the
     * check reads it on the watch thread, hence volatile.
     */
    private volatile boolean ticked = true;
    private long tickPostedAt;
    private boolean reported;
    private final Runnable tick = () -> ticked = true;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (!ticked) {
                // With threshold 1000, a tick posted at 0 that is still pending at the check at
                // 1000 gives a cost of 1000 and one report; later checks stay silent until the
                // tick runs.
                if (!reported && now - tickPostedAt >= threshold) {
                    reported = true;
                    EventDispatcher.dispatch(4, new BlockStat(Looper.getMainLooper().getThread().getStackTrace(), now - tickPostedAt));
                }
            } else {
                ticked = false;
                reported = false;
                tickPostedAt = now;
                mainHandler.post(tick);
            }
            watchHandler.postDelayed(this, threshold / 2);
        }
    };

    public BlockMonitor(long threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean start(Context context) {
        // A non-positive threshold starts no thread, and the monitor reports itself as not
        // running.
        if (threshold <= 0) {
            return false;
        }
        thread = new HandlerThread("BlockMonitor");
        thread.start();
        watchHandler = new Handler(thread.getLooper());
        watchHandler.post(check);
        return true;
    }

    @Override
    public void stop() {
        if (thread != null) {
            thread.quit();
        }
    }
}
