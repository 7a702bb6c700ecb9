/*
 * Uncaught-exception handler that handles TimeoutException itself by logging the thread name and
 * message, and passes every other throwable to the handler it wraps.
 */
package sg.bigo.game;

import java.util.concurrent.TimeoutException;

import sg.bigo.log.LevelLogFacade;

final class TimeoutExceptionHandler implements Thread.UncaughtExceptionHandler {

    final Thread.UncaughtExceptionHandler defaultHandler;

    TimeoutExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A TimeoutException never reaches the wrapped handler, so that handler's crash handling
        // does not run; when no wrapped handler exists, other throwables are not handled further.
        if (ex instanceof TimeoutException) {
            LevelLogFacade.error("FinalizeDaemonOptimize", "TimeoutException occurs:" + thread.getName() + ",msg:" + ex.getMessage());
            LevelLogFacade.error("FinalizeDaemonOptimize", "FinalizeWatchDogDaemon thread has been dead!");
        } else if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }
}
