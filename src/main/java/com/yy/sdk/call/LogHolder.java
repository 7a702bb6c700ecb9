/*
 * Keeps two process-wide logger slots, a general one and a file one, plus a log prefix and path. A
 * slot that was never set, or was set to null, falls back to a shared NoOpLogger, so getLogger and
 * getFileLogger never return null. The fields are static and unsynchronized, so loggers are best
 * installed before other threads log.
 */
package com.yy.sdk.call;

public class LogHolder {
    private static Logger defaultLogger = new NoOpLogger();
    private static Logger logger = null;
    private static Logger fileLogger = null;

    /**
     * Stored here and returned by getLogPrefix; nothing in this class applies it to messages.
     */
    private static String logPrefix = "";
    private static String logPath = "";

    public static void setLogger(Logger customLogger) {
        if (customLogger == null) {
            logger = defaultLogger;
        } else {
            logger = customLogger;
        }
    }

    public static Logger getLogger() {
        // The default is installed on first read, so callers can log before any setLogger call.
        if (logger == null) {
            logger = defaultLogger;
        }
        return logger;
    }

    public static void setFileLogger(Logger customLogger) {
        // Passing null switches file logging back to the no-op logger.
        if (customLogger == null) {
            fileLogger = defaultLogger;
        } else {
            fileLogger = customLogger;
        }
    }

    public static Logger getFileLogger() {
        if (fileLogger == null) {
            fileLogger = defaultLogger;
        }
        return fileLogger;
    }

    public static void setLogPrefix(String prefix) {
        logPrefix = prefix;
    }

    public static String getLogPrefix() {
        return logPrefix;
    }

    public static void setLogPath(String path) {
        logPath = path;
    }

    public interface Logger {
        int error(String tag, String message);

        int errorWithThrowable(String tag, String message, Throwable cause);

        int verbose(String tag, String message);

        int verbose(String tag, String message, Throwable cause);

        /**
         * Implementations that define only the three-argument verbose get this variant for free.
         */
        default int verboseWithThrowable(String tag, String message, Throwable cause) { return verbose(tag, message, cause); }

        int debug(String tag, String message);

        int warn(String tag, String message);

        int info(String tag, String message);
    }
}
