/*
 * Used when listing a directory to pick out old log files. A name passes only if it has the
 * DebugFileLogger prefix and a .txt ending and the date between them parses with that logger's
 * dateFormat.
 */
package sg.bigo.log;

import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;

// Accepts log files whose date is more than seven days before the reference time.
class LogFileFilter implements FilenameFilter {
    final DebugFileLogger debugFileLogger;
    final long reftime;

    LogFileFilter(DebugFileLogger debugFileLogger, long reftime) {
        this.debugFileLogger = debugFileLogger;
        this.reftime = reftime;
    }

    @Override
    public boolean accept(File dir, String name) {
        if (name.endsWith(".txt") && name.startsWith(DebugFileLogger.prefix)) {
            try {
                // Skips the prefix plus one separator character and drops the last three
                // characters. 604800000 ms is 7 × 24 × 3600 × 1000. A name whose date fails to
                // parse is logged to logcat and rejected.
                String dstr = name.substring(DebugFileLogger.prefix.length() + 1, name.length() - 3);
                return reftime - debugFileLogger.dateFormat.parse(dstr).getTime() > 604800000;
            } catch (Exception e) {
                Log.w("DebugFileLogger", "parse date failed", e);
            }
        }
        return false;
    }
}
