package sg.bigo.sdk.blivestat.log;

/**
 * Receives the stat SDK's log lines; the app installs its own through BLiveLog.setLogger.
 */
public interface IStatLogger {
    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
