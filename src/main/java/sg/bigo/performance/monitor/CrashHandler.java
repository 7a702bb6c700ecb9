/*
 * Default uncaught-exception handler that passes the crash to each handler in MonitorManager's
 * list, in list order, and then to the handler that was the default before this one was installed.
 */
package sg.bigo.performance.monitor;

import java.util.List;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    final Thread.UncaughtExceptionHandler defaultHandler;

    CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        for (Thread.UncaughtExceptionHandler handler : (List<Thread.UncaughtExceptionHandler>) MonitorManager.getUncaughtHandlers()) {
            handler.uncaughtException(t, e);
        }
        defaultHandler.uncaughtException(t, e);
    }
}
