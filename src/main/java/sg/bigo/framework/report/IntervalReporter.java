package sg.bigo.framework.report;

import android.content.Context;

/**
 * Sends a caught problem's report at most once per interval for its tag.
 */
public final class IntervalReporter {

    public static void report(Context context, String tag, Throwable throwable, String message, long intervalMs) {
        CrashReporter.reportException(context, tag, throwable, message, intervalMs);
    }
}
