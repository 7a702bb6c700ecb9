/*
 * Static logging entry point that writes each message along two paths. One is a ChunkedLogger over
 * XlogLogger, gated by a minimum level; the other is a LogDispatcher that holds DebugFileLogger
 * and AndroidLogger only when AppState.isReady() is false. The static initializer builds both, so
 * the first call also triggers xlog setup. The returned value always comes from the dispatcher and
 * never from the gated path, so it is 0 whenever the dispatcher holds no loggers.
 */
package sg.bigo.log;

import android.util.Log;

import sg.bigo.common.AppState;

public class LevelLogFacade {

    private static LogDispatcher dispatcher;
    private static Logger delegate;
    /**
     * Minimum Android priority for the xlog path. Starting at Log.ERROR (6), only the two methods
     * that check against Log.ERROR reach the delegate; every other call goes to the dispatcher
     * alone.
     */
    private static int level = Log.ERROR;

    static {
        initialize();
    }

    private static void initialize() {
        dispatcher = new LogDispatcher();

        if (!AppState.isReady()) {
            dispatcher.add(DebugFileLogger.getInstance());
            dispatcher.add(AndroidLogger.getInstance());
        }

        // The delegate is created whatever the AppState, so xlog is the one destination present in
        // every state.
        delegate = new ChunkedLogger(XlogLogger.getInstance());
    }

    /**
     * Verbose reaches xlog only if level is 2 or lower; the dispatcher receives it either way.
     */
    public static int verbose(String tag, String msg) {
        if (level <= Log.VERBOSE) {
            delegate.verbose(tag, msg);
        }
        return dispatcher.log(Log.VERBOSE, tag, msg, null);
    }

    // Logs at info level.
    public static int debug(String tag, String msg) {
        if (level <= Log.INFO) {
            delegate.info(tag, msg);
        }
        return dispatcher.log(Log.INFO, tag, msg, null);
    }

    // Logs at info level.
    public static int verbose(String tag, String msg, Throwable tr) {
        if (level <= Log.INFO) {
            // The xlog path gets the message with the stack trace already appended, while the
            // dispatcher appends the trace itself from tr.
            delegate.info(tag, LogDispatcher.formatWithStack(msg, tr));
        }
        return dispatcher.log(Log.INFO, tag, msg, tr);
    }

    // Logs at debug level.
    public static int info(String tag, String msg) {
        if (level <= Log.DEBUG) {
            delegate.debug(tag, msg);
        }
        return dispatcher.log(Log.DEBUG, tag, msg, null);
    }

    /**
     * Gate, delegate call and dispatcher priority all match the method's name here: debug.
     */
    public static int debug(String tag, String msg, Throwable tr) {
        if (level <= Log.DEBUG) {
            delegate.debug(tag, LogDispatcher.formatWithStack(msg, tr));
        }
        return dispatcher.log(Log.DEBUG, tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        if (level <= Log.WARN) {
            delegate.warn(tag, msg);
        }
        return dispatcher.log(Log.WARN, tag, msg, null);
    }

    // Logs at warn level.
    public static int info(String tag, String msg, Throwable tr) {
        if (level <= Log.WARN) {
            delegate.warn(tag, LogDispatcher.formatWithStack(msg, tr));
        }
        return dispatcher.log(Log.WARN, tag, msg, tr);
    }

    public static int error(String tag, String msg) {
        if (level <= Log.ERROR) {
            delegate.error(tag, msg);
        }
        return dispatcher.log(Log.ERROR, tag, msg, null);
    }

    // Logs at error level.
    public static int warn(String tag, String msg, Throwable tr) {
        if (level <= Log.ERROR) {
            delegate.error(tag, LogDispatcher.formatWithStack(msg, tr));
        }
        return dispatcher.log(Log.ERROR, tag, msg, tr);
    }

    /**
     * Each short alias forwards to the long-named method of the same letter, so d writes at info
     * and i at debug, as those methods do.
     */
    public static int d(String tag, String msg) { return debug(tag, msg); }

    public static int i(String tag, String msg) { return info(tag, msg); }

    public static int w(String tag, String msg, Throwable tr) { return warn(tag, msg, tr); }

    public static int e(String tag, String msg) { return error(tag, msg); }

    /**
     * Both paths are flushed because they hold separate loggers; the xlog instance is never in
     * this dispatcher.
     */
    public static void flush() {
        dispatcher.flushAll();
        delegate.flush();
    }
}
