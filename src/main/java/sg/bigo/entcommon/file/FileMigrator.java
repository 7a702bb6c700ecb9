package sg.bigo.entcommon.file;

import java.io.File;

public final class FileMigrator {

    /**
     * Moves a directory (or file) to a new path. When the new directory already exists, the
     * entries are moved into it one by one, leaving entries that exist there already. True when
     * everything was moved.
     */
    public static boolean migrate(String oldPath, String newPath) {
        File src = new File(oldPath);
        File dst = new File(newPath);
        if (!dst.exists()) {
            File parent = dst.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            return src.renameTo(dst);
        }
        boolean moved = true;
        File[] children = src.listFiles();
        if (children != null) {
            for (File child : children) {
                moved &= child.renameTo(new File(dst, child.getName()));
            }
        }
        return moved && children != null && src.delete();
    }
}
