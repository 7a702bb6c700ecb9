/*
 * Keeps process-wide static state: the application context, a fallback context used until init
 * stores one, a debug flag, and the foreground activity and background flag. The ForegroundTracker
 * that init registers keeps the last two current, and getSystemService looks services up on
 * whichever context getAppContext returns.
 */
package sg.bigo.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 全局状态工具类
 * 全局单例, 获取 Application, 系统属性等
 */

public final class AppState {

    // 无法获取 Application 的引用时, 借助传入的 fallback context
    private static Context fallbackContext;

    private static Context appContext;

    private static boolean debugMode;

    private static boolean ready;

    public static void setFallbackContext(Context context) {
        AppState.fallbackContext = context;
    }

    public static void setDebugMode(boolean debugMode) {
        AppState.debugMode = debugMode;
    }

    public static void init(Application application) {
        if (appContext != null) {

        }
        appContext = application;
        // register foreground logic
        application.registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    /**
     * Only works after init has stored an Application; before that the callbacks are dropped, or
     * an IllegalStateException is thrown when debug mode is on.
     */
    public static final void registerCallback(@NonNull Application.ActivityLifecycleCallbacks callbacks) {
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(callbacks);
        } else {
            if (debugMode) {
                throw new IllegalStateException("Application Context is null!!!");
            }
        }
    }

    /**
     * 获取前台 {@link Activity}
     *
     * @return 如果存在 active 状态的 {@link Activity}即返回, 否则返回 null
     */
    @Nullable
    public static final Activity getActivity() {
        return activity;
    }

    /**
     * Last resumed activity, written by ForegroundTracker and cleared only when an activity is
     * destroyed while none is started.
     */
    static Activity activity;

    static boolean inBackground = true;

    public static final boolean isInBackground() {
        return inBackground;
    }

    public static final Context getAppContext() {
        return appContext == null ? fallbackContext : appContext;
    }

    public static boolean isReady() {
        return ready;
    }

    public static final boolean isDebugMode() {
        return debugMode;
    }

    /**
     * The cast is unchecked, so a wrong T fails at the caller's assignment; with no context set,
     * this throws NullPointerException.
     */
    public static <T> T getSystemService(String name) {
        Context context = getAppContext();
        //noinspection unchecked
        return (T) context.getSystemService(name);
    }
}
