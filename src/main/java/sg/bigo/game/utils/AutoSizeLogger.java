/*
 * Sends info and warning logs under the "AndroidAutoSize" tag only while a static flag is set. The
 * flag starts off, so nothing is logged until setLogEnabled(true) is called.
 */
package sg.bigo.game.utils;

import sg.bigo.log.LevelLogFacade;

public class AutoSizeLogger {
    private static boolean logEnabled = false;

    public static void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    public static void logInfo(String str) {
        if (logEnabled) {
            LevelLogFacade.info("AndroidAutoSize", str);
        }
    }

    public static void logWarn(String str) {
        if (logEnabled) {
            LevelLogFacade.warn("AndroidAutoSize", str);
        }
    }
}
