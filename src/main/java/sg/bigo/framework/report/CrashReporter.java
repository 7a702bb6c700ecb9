package sg.bigo.framework.report;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.crashreporter.info.JavaCrashInfo;

/**
 * Reports a caught exception, or a message without one, as a crash report marked caught; it is
 * uploaded with the crash reports at the next start. A positive interval sends one report per tag
 * at most that often.
 */
public final class CrashReporter {

    public static void reportException(Context context, String tag, Throwable throwable, String message, long intervalMs) {
        if (intervalMs > 0) {
            SharedPreferences prefs = context.getSharedPreferences("crash_report_interval", Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            if (Math.abs(now - prefs.getLong(tag, 0)) < intervalMs) {
                return;
            }
            prefs.edit().putLong(tag, now).apply();
        }
        Map<String, String> extras = new HashMap<>();
        Map<String, String> appExtras = sg.bigo.framework.crash.CrashReporter.extras(1, throwable);
        if (appExtras != null) {
            extras.putAll(appExtras);
        }
        extras.put("report_tag", tag);
        if (message != null) {
            extras.put("report_message", message);
        }
        JavaCrashInfo info = new JavaCrashInfo();
        info.caught = true;
        info.thread = Thread.currentThread();
        info.exception = throwable;
        info.extras = extras;
        sg.bigo.framework.crash.CrashReporter.writeReport(context, info);
    }
}
