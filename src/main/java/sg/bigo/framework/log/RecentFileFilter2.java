/*
 * Accepts only files last modified within 24 hours (86,400,000 ms) of the current time, in either
 * direction.
 */
package sg.bigo.framework.log;

import java.io.File;
import java.io.FileFilter;

class RecentFileFilter2 implements FileFilter {
    final SendXlogTask2 sender;

    RecentFileFilter2(SendXlogTask2 sendresult) {
        this.sender = sendresult;
    }

    @Override
    public boolean accept(File mark) {
        return Math.abs(mark.lastModified() - System.currentTimeMillis()) <= 86400000;
    }
}
