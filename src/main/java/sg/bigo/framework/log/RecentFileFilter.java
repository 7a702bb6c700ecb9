/*
 * File filter for SendXlogTask's upload that keeps files modified within 86400000 ms (one day) of
 * now, on either side of the current time.
 */
package sg.bigo.framework.log;

import java.io.File;
import java.io.FileFilter;

class RecentFileFilter implements FileFilter {
    final SendXlogTask owner;

    RecentFileFilter(SendXlogTask owner) {
        this.owner = owner;
    }

    // Accepts files modified within the last day
    @Override
    public boolean accept(File logFile) {
        if (Math.abs(logFile.lastModified() - System.currentTimeMillis()) <= 86400000) {
            return true;
        }
        return false;
    }
}
