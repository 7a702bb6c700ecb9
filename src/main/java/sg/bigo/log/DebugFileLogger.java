/*
 * Every level method funnels into one synchronized write. write resolves the app context, switches
 * to a new file when the formatted date changes, and appends a timestamped line that it flushes at
 * once. The writer and its day are the state write guards. Each call returns 1 when the line
 * reaches the file, and 0 also when an IOException occurs.
 */
package sg.bigo.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sg.bigo.common.AppState;
import sg.bigo.common.IoUtils;

/**
 * Appends each line to one text file per day in the app's files dir, e.g.
 * "debug_log/debuglog_2024-01-31.txt". Opening a new day's file deletes the files dated more than
 * seven days back. Writes nothing and returns 0 while there is no context.
 */
final class DebugFileLogger implements Logger {
    /**
     * First part of every file name, which write joins with "_", the date and ".txt".
     */
    static final String prefix = "debuglog";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built logger to other
     * threads.
     */
    private static volatile DebugFileLogger instance;

    /**
     * SimpleDateFormat is not thread-safe; write uses both formats only while holding the lock.
     * The formatted date also serves as the rollover key compared with day.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
    private String day;
    private Writer writer;

    private DebugFileLogger() {
    }

    static DebugFileLogger getInstance() {
        if (instance == null) {
            synchronized (DebugFileLogger.class) {
                if (instance == null) {
                    instance = new DebugFileLogger();
                }
            }
        }
        return instance;
    }

    private synchronized int write(String level, String tag, String msg) {
        Context context = AppState.getAppContext();
        if (context == null) {
            return 0;
        }
        try {
            Date now = new Date();
            String today = dateFormat.format(now);
            // Opens a file on the first call and whenever the date string differs, e.g. a line at
            // 00:00:01 after one written the previous evening closes that day's file first.
            if (writer == null || !today.equals(day)) {
                IoUtils.closeQuietly(writer);
                File dir = new File(context.getFilesDir(), "debug_log");
                dir.mkdirs();
                // LogFileFilter gets this logger and the current time in milliseconds to pick the
                // files to delete; listFiles returns null when the directory can't be listed,
                // hence the check.
                File[] old = dir.listFiles(new LogFileFilter(this, now.getTime()));
                if (old != null) {
                    for (File file : old) {
                        file.delete();
                    }
                }
                // Passing true appends, so a restart on the same day continues that day's file
                // instead of truncating it.
                writer = new FileWriter(new File(dir, prefix + "_" + today + ".txt"), true);
                day = today;
            }
            writer.write(timeFormat.format(now) + " " + level + "/" + tag + ": " + msg + "\n");
            writer.flush();
            return 1;
        } catch (IOException e) {
            // day is set only after the new writer opens, so a failed open leaves day unchanged
            // and is retried on the next call.
            return 0;
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public int verbose(String tag, String msg) {
        return write("V", tag, msg);
    }

    @Override
    public int debug(String tag, String msg) {
        return write("D", tag, msg);
    }

    @Override
    public int info(String tag, String msg) {
        return write("I", tag, msg);
    }

    @Override
    public int warn(String tag, String msg) {
        return write("W", tag, msg);
    }

    @Override
    public int error(String tag, String msg) {
        return write("E", tag, msg);
    }
}
