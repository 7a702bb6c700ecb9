/*
 * Wraps whatever default uncaught-exception handler is already set in a TimeoutExceptionHandler,
 * then installs that wrapper as the new process-wide default.
 */
package sg.bigo.game;

public class ExceptionHandlerInstaller {

    public static void installExceptionHandler() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler = new TimeoutExceptionHandler(defaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
