/*
 * Sends every log line, at the matching level, to the one shared logger if one was set, and
 * otherwise to android.util.Log. log is simply an alias for info.
 */
package sg.bigo.sdk.blivestat.log;

import android.util.Log;

/**
 * The stat SDK's log front. Lines go to the installed logger, or to Logcat until one is set.
 */
public class BLiveLog {
    private static volatile IStatLogger logger;

    public static void setLogger(IStatLogger statLogger) {
        logger = statLogger;
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        // Reading the volatile field once into a local means a logger set or cleared at the same
        // moment can't make the null check and the call see different values.
        IStatLogger l = logger;
        if (l != null) {
            l.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        IStatLogger l = logger;
        if (l != null) {
            l.warn(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        IStatLogger l = logger;
        if (l != null) {
            l.error(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
