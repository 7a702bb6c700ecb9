package sg.bigo.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to the main Looper. runOnMainThread always posts, even from the main thread, so
 * the runnable runs after the caller returns.
 */
public final class MainThreadUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postOnMainThreadDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    /**
     * Drops every pending post of this runnable.
     */
    public static void removeFromMainThread(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
