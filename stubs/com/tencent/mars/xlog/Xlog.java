// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog, native, not served): instead of the native
// appender it writes each line as plain text to <logDir>/<prefix>_<yyyyMMdd>.xlog.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends lines at or above the appenderOpen level; this stub ignores mode and cacheDir, which
 * Mars uses for sync or async writing and a cache directory.
 */
public class Xlog {

    private static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};

    private static volatile int level = 0;
    private static volatile String logDir;
    private static volatile String namePrefix;
    private static volatile boolean consoleLogOpen;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix) {
        Xlog.level = level;
        Xlog.logDir = logDir;
        Xlog.namePrefix = namePrefix;
        new File(logDir).mkdirs();
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    synchronized void write(int lvl, String tag, String msg) {
        if (consoleLogOpen) {
            android.util.Log.println(lvl + 2, tag, msg);
        }
        if (logDir == null || lvl < level) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        try (Writer out = new FileWriter(new File(logDir, namePrefix + "_" + day + ".xlog"), true)) {
            out.write("[" + LEVELS[lvl] + "][" + time + "][" + android.os.Process.myPid() + ", "
                    + Thread.currentThread().getId() + "][" + tag + "] " + msg + "\n");
        } catch (IOException e) {
            android.util.Log.w("Xlog", "write failed: " + e);
        }
    }
}
