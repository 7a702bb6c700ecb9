package sg.bigo.svcapi;

import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

/**
 * Holds a partial wake lock while a keep-alive is sent. setTimeout releases it by itself once the
 * time has passed, so a lost answer cannot keep the device awake.
 */
public class WakeLockWrapper {

    private final PowerManager.WakeLock wakeLock;
    private final String tag;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable releaseTask = this::release;

    public WakeLockWrapper(PowerManager.WakeLock wakeLock, String tag) {
        this.wakeLock = wakeLock;
        this.tag = tag;
    }

    public void acquire() {
        Log.d("WakeLockWrapper", tag + " acquire");
        wakeLock.acquire();
    }

    public void setTimeout(long timeoutMs) {
        handler.removeCallbacks(releaseTask);
        handler.postDelayed(releaseTask, timeoutMs);
    }

    public void release() {
        handler.removeCallbacks(releaseTask);
        if (wakeLock.isHeld()) {
            Log.d("WakeLockWrapper", tag + " release");
            wakeLock.release();
        }
    }
}
