package com.lorlator.mobile.util;

import android.util.Log;

/**
 * Log facade of the media SDK. Lines at or above the level set with setLogLevel go to the Android
 * log; while debug is enabled every line is written.
 */
public final class Logger {

    /**
     * Receives the native engine's log lines once it is set with YYMedia.setOnLogListener.
     */
    public interface LogHandler {
        void onLog(String log);
    }

    private static volatile boolean debugEnabled = false;
    private static volatile int logLevel = Log.INFO;

    private Logger() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static boolean isLoggable() {
        return debugEnabled || logLevel <= Log.DEBUG;
    }

    private static boolean allowed(int priority) {
        return debugEnabled || priority >= logLevel;
    }

    private static void write(int priority, String tag, String msg, Throwable tr) {
        if (!allowed(priority)) {
            return;
        }
        Log.println(priority, tag, tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    /** Written whatever the level, for lines the SDK always keeps. */
    public static void print(String tag, String msg) {
        Log.println(Log.INFO, tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) { d(tag, msg); }

    public static void info(String tag, String msg) { i(tag, msg); }

    public static void warn(String tag, String msg) { w(tag, msg); }

    public static void error(String tag, String msg) { e(tag, msg); }
}
