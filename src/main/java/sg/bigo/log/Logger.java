/*
 * Contract that every destination implements; each method returns an int where a positive value
 * means the message was written, and dispatchers add these up. The static shortcuts forward to
 * LevelLogFacade, so i writes at debug and i with a Throwable at warn, as those facade methods do.
 */
package sg.bigo.log;

public interface Logger {
    static int v(String tag, String msg) { return LevelLogFacade.verbose(tag, msg); }

    static int d(String tag, String msg) { return LevelLogFacade.debug(tag, msg); }

    static int i(String tag, String msg) { return LevelLogFacade.info(tag, msg); }

    static int i(String tag, String msg, Throwable tr) { return LevelLogFacade.info(tag, msg, tr); }

    static int w(String tag, String msg) { return LevelLogFacade.warn(tag, msg); }

    static int e(String tag, String msg) { return LevelLogFacade.error(tag, msg); }

    void flush();

    int verbose(String tag, String msg);

    int debug(String tag, String msg);

    int info(String tag, String msg);

    int warn(String tag, String msg);

    int error(String tag, String msg);
}
