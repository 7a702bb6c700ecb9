package sg.bigo.log;

/**
 * Callers treat a result above 0 as written and anything else as dropped.
 */
interface Logger {
    void flush();

    int verbose(String tag, String msg);

    int debug(String tag, String msg);

    int info(String tag, String msg);

    int warn(String tag, String msg);

    int error(String tag, String msg);
}
