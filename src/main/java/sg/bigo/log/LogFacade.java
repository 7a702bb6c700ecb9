/*
 * Static logging entry point that passes every call straight to one LogDispatcher, with no level
 * filter. The dispatcher gets DebugFileLogger and AndroidLogger only when AppState.isReady() is
 * false, and XlogLogger in every case. XlogLogger is added last, so it is called after the others.
 * Each method returns 1 if any logger wrote any part of the message.
 */
package sg.bigo.log;

import android.util.Log;

import sg.bigo.common.AppState;

public class LogFacade {
    private static LogDispatcher dispatcher;

    static {
        init();
    }

    /**
     * Replaces the dispatcher with a new one instead of adding to the old list, so a second call
     * does not register loggers twice.
     */
    static void init() {
        dispatcher = new LogDispatcher();

        if (!AppState.isReady()) {
            dispatcher.add(DebugFileLogger.getInstance());
            dispatcher.add(AndroidLogger.getInstance());
        }

        dispatcher.add(XlogLogger.getInstance());
    }

    public static int verbose(String tag, String msg) {
        return dispatcher.log(Log.VERBOSE, tag, msg, null);
    }

    public static int info(String tag, String msg) {
        return dispatcher.log(Log.INFO, tag, msg, null);
    }

    public static int info(String tag, String msg, Throwable e) {
        return dispatcher.log(Log.INFO, tag, msg, e);
    }

    public static int debug(String tag, String msg) {
        return dispatcher.log(Log.DEBUG, tag, msg, null);
    }

    public static int warn(String tag, String msg) {
        return dispatcher.log(Log.WARN, tag, msg, null);
    }

    public static int warn(String tag, String msg, Throwable e) {
        return dispatcher.log(Log.WARN, tag, msg, e);
    }

    public static int error(String tag, String msg) {
        return dispatcher.log(Log.ERROR, tag, msg, null);
    }

    public static int error(String tag, String msg, Throwable e) {
        return dispatcher.log(Log.ERROR, tag, msg, e);
    }

    public static void flush() {
        dispatcher.flushAll();
    }
}
