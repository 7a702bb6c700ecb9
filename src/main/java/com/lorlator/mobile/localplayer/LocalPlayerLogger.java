/*
 * Static logging front end with three outputs: logcat, a registered LogHandler and
 * LocalPlayerLogFile. info, error, errorWithThrowable and fatal first give the message, without
 * its tag, to the handler under logLock. They append to the file only if no handler took the
 * message and fileLogging is on. Logcat output is filtered by logLevel, ERROR by default, except
 * in fatal, which always calls Log.wtf. The logging methods return the logcat call's result, or 0
 * when it is filtered out.
 */
package com.lorlator.mobile.localplayer;

import android.util.Log;

import com.lorlator.mobile.util.Logger;

public class LocalPlayerLogger
{
    private static int logLevel = Log.ERROR;
    private static Logger.LogHandler logHandler = null;
    private static Object logLock = new Object();
    private static boolean fileLogging = false;

    /**
     * Never calls the handler and appends to the file only when no handler is set; at the default
     * level ERROR it writes nothing to logcat.
     */
    public static int verbose(String paramTag, String paramMsg)
    {
        if (fileLogging && logHandler == null) {
            LocalPlayerLogFile.append(paramTag, paramMsg);
        }
        return logLevel <= Log.VERBOSE ? Log.v(paramTag, paramMsg) : 0;
    }

    public static int info(String paramTag, String paramMsg)
    {
        boolean written = false;
        // The lock is held during onLog(), so handler calls from different threads never overlap.
        synchronized (logLock) {
            if (logHandler != null) {
                written = true;
                logHandler.onLog(paramMsg);
            }
        }
        if (!written && fileLogging)
            LocalPlayerLogFile.append(paramTag, paramMsg);
        return logLevel <= Log.INFO ? Log.i(paramTag, paramMsg) : 0;
    }

    /**
     * Unlike the other levels, appends to the file whenever fileLogging is on, even if a handler
     * is set, and never calls the handler.
     */
    public static int debug(String paramTag, String paramMsg)
    {
        if (fileLogging) {
            LocalPlayerLogFile.append(paramTag, paramMsg);
        }
        return logLevel <= Log.DEBUG ? Log.d(paramTag, paramMsg) : 0;
    }

    public static int error(String paramTag, String paramMsg)
    {
        boolean written = false;
        synchronized (logLock) {
            if (logHandler != null) {
                written = true;
                logHandler.onLog(paramMsg);
            }
        }
        if (!written && fileLogging) {
            LocalPlayerLogFile.append(paramTag, paramMsg);
        }
        return logLevel <= Log.ERROR ? Log.e(paramTag, paramMsg) : 0;
    }

    public static int errorWithThrowable(String paramTag, String paramMsg, Throwable paramThrowable)
    {
        boolean written = false;
        synchronized (logLock) {
            if (logHandler != null) {
                written = true;
                logHandler.onLog(paramMsg);
            }
        }

        if (!written && fileLogging) {
            LocalPlayerLogFile.append(paramTag, paramMsg);
        }

        return logLevel <= Log.ERROR ? Log.e(paramTag, paramMsg, paramThrowable) : 0;
    }

    public static int fatal(String tag, String message) {
        boolean written = false;
        synchronized (logLock) {
            if (logHandler != null) {
                written = true;
                logHandler.onLog(message);
            }
        }
        if (!written && fileLogging) {
            LocalPlayerLogFile.append(tag, message);
        }
        return Log.wtf(tag, message);
    }
    
    public synchronized static boolean isFileLogging() {
        return fileLogging;
    }
}
