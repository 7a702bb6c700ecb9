/*
 * Accepts only file names starting with libs.7z, so suffixed names such as libs.7z.1 also match.
 */
package sg.bigo.common;

import java.io.File;
import java.io.FilenameFilter;

final class ArchiveFilter implements FilenameFilter {
    ArchiveFilter() {
    }

    @Override
    public boolean accept(File file, String name) {
        return name.startsWith("libs.7z");
    }
}
