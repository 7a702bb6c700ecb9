/*
 * Builds the directory for images saved as PNG files named by resource id, placed under
 * VenusManager's storage directory, then its root directory name, then image/fresco. Both the base
 * path and the image directory are computed once and reused, and the directory is created on first
 * use.
 */
package sg.bigo.game.venus.image;

import android.content.Context;

import java.io.File;

import sg.bigo.common.AppState;
import sg.bigo.common.FileUtils;
import sg.bigo.game.venus.VenusManager;

public class ImageCachePaths {

    /**
     * Captured when the class loads, so AppState must already hold the app context by then.
     */
    private static Context context = AppState.getAppContext();
    private static String baseDir;
    private static String cachedImageDir;

    private static String getBaseDir() {
        if (baseDir != null) {
            return baseDir;
        }
        baseDir = VenusManager.getStorageDir(context).getAbsolutePath();
        return baseDir;
    }

    private static String getCachedImageDir() {
        if (cachedImageDir != null) {
            return cachedImageDir;
        }

        final String baseDir = getBaseDir();
        if (baseDir == null) {
            return null;
        }
        final String primaryDir = baseDir + File.separator + VenusManager.getRootDirName() + File.separator + "image" + File.separator + "fresco";
        // When the directories cannot be created, cachedImageDir stays null and the next call
        // tries again.
        if (FileUtils.mkdirsPath(primaryDir)) {
            cachedImageDir = primaryDir;
        }

        return cachedImageDir;
    }

    static String getResourceFilePath(final String resourceId) {
        // For example, resource id abc becomes the file abc.png inside the cached image directory.
        return getCachedImageDir() + File.separator + resourceId + ".png";
    }
}
