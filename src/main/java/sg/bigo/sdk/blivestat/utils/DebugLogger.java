package sg.bigo.sdk.blivestat.utils;

import android.util.Log;

/**
 * Verbose trace of every stat sent, written to Logcat only while the tag is loggable at DEBUG
 * (adb shell setprop log.tag.BLiveStatisSDK DEBUG).
 */
public class DebugLogger {
    private static final String TAG = "BLiveStatisSDK";

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String msg) {
        if (isEnabled()) {
            Log.d(TAG, msg);
        }
    }
}
