/*
 * Two static helpers, one reporting whether external storage is mounted and one making sure a
 * directory exists.
 */
package sg.bigo.game.storage;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
    public static boolean isExternalStorageMounted() {
        boolean mounted = false;
        try {
            // "mounted" is the value of Environment.MEDIA_MOUNTED. A NullPointerException is
            // logged and false is returned.
            mounted = "mounted".equals(Environment.getExternalStorageState());
        } catch (NullPointerException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return mounted;
    }

    public static boolean ensureDirectory(File dir) {
        // True if the directory already exists or mkdirs creates it.
        return dir.exists() || dir.mkdirs();
    }
}
