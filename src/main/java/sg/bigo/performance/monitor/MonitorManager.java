/*
 * Holds the monitoring library's process-wide static state and its access to the Application. init
 * stores the Application, registers an ActivityRecorder that keeps the background flag, top
 * activity and class-name list current, and installs the crash handler when GameProxy enables
 * crash monitoring. init must run before the context, preference, callback and system-service
 * helpers, because each of them reads the stored Application.
 */
package sg.bigo.performance.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.performance.GameProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class MonitorManager {

    static boolean background = true;
    static ArrayList<String> activityClassNames = new ArrayList<>();
    static Activity topActivity;
    private static Application application;

    /**
     * CrashHandler runs these in order before the previous default handler.
     */
    private static final List<Thread.UncaughtExceptionHandler> uncaughtHandlers = new ArrayList<>();

    static List getUncaughtHandlers() {
        return uncaughtHandlers;
    }

    static void saveAnalyseFlag(boolean analyseMode) {
        writeAnalyseFlag(analyseMode);
    }

    public static String getTopActivityName() {
        // Returns the simple class name, e.g. "MainActivity", or an empty string when no activity
        // has been resumed or the top activity was cleared after all were destroyed.
        return topActivity == null ? "" : topActivity.getClass().getSimpleName();
    }

    public static void init(Application application) {
        MonitorManager.application = application;
        MonitorManager.application.registerActivityLifecycleCallbacks(new ActivityRecorder());

        if (GameProxy.isCrashMonitorEnabled()) {
            installCrashHandler();
        }
    }

    private static void installCrashHandler() {
        // CrashHandler keeps the previous default so that it still runs after the registered
        // handlers.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler = new CrashHandler(defaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void writeAnalyseFlag(boolean flag) {
        // Writes to a preferences file named after the package, not to the default file that
        // getBooleanPref and putBooleanPref use.
        SharedPreferences sp = getAppContext().getSharedPreferences(getAppContext().getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("KEY_IS_ANALYSE", flag);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static final boolean getBooleanPref(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(application).getBoolean(key, defaultValue);
    }

    public static final void putBooleanPref(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(application)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    public static final void registerCallbacks(Application.ActivityLifecycleCallbacks callback) {
        application.registerActivityLifecycleCallbacks(callback);
    }

    public static final boolean isBackground() {
        return background;
    }

    public static final Context getAppContext() {
        return application.getApplicationContext();
    }

    public static <T> T getSystemService(String sysSvc) {
        //noinspection unchecked
        return (T) getAppContext().getSystemService(sysSvc);
    }
}
