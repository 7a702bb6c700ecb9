package sg.bigo.svcapi.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * The threads the network service runs its work on.
 */
public final class ThreadUtils {

    private static Handler handler;
    private static Handler backgroundHandler;

    private ThreadUtils() {
    }

    /**
     * The service's own thread, where the connection state and its timers live.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = newHandler("svc-main", Process.THREAD_PRIORITY_DEFAULT);
        }
        return handler;
    }

    public static Handler getUiHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * A low-priority thread for file and statistics work.
     */
    public static synchronized Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            backgroundHandler = newHandler("svc-background", Process.THREAD_PRIORITY_BACKGROUND);
        }
        return backgroundHandler;
    }

    public static Handler getWorkerHandler() {
        return getBackgroundHandler();
    }

    private static Handler newHandler(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
