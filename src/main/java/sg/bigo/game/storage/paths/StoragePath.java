/*
 * Builds path strings for app storage: a private files directory, an audio folder under it, an
 * image folder on external storage and a per-game image folder. init must run before
 * getFilesDirPath, getAudioDir or getAudioPath, because they read the stored application context.
 * The other two methods take their own Context.
 */
package sg.bigo.game.storage.paths;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;

import sg.bigo.common.FileUtils;

/**
  * File path manager class
  *
  */

public final class StoragePath {
    /**
     * Filled on the first call and only ever set while null, so later calls skip the Context
     * lookup.
     */
    private static String filesDirCache;
    private static String audioDirCache;

    private static Context appContext;
    private static String appName;

    public static void init(Context context, String packageName) {
        if (context == null) throw new IllegalArgumentException("context is null!");

        // Keeps the application context, not the passed one, so the static field holds the
        // app-wide context rather than a shorter-lived one.
        appContext = context.getApplicationContext();
        appName = packageName;
    }

    public static String getAppName() {
        return appName;
    }

    //internal storage
    public static String getFilesDirPath(){
        if(filesDirCache == null){
            filesDirCache = appContext.getFilesDir().getPath();
        }
        return filesDirCache;
    }

    //internal storage
    //[PackageName]/files/audio
    @Nullable
    public static String getAudioDir() {
        // The directory is cached only after mkdirs succeeds. A failed creation returns null and
        // is retried on the next call.
        if (audioDirCache != null) return audioDirCache;
        // The result ends with a separator, e.g. "/data/x/files" gives "/data/x/files/audio/", so
        // getAudioPath can append the file name directly.
        String audioDir = String.format("%s" + File.separator + "audio" + File.separator, getFilesDirPath());
        if(FileUtils.mkdirsPath(audioDir)){
            audioDirCache = audioDir;
        }
        return audioDirCache;
    }

    //internal storage
    //[PackageName]/files/audio/{filename}
    @Nullable
    public static String getAudioPath(String fileName) {
        String destPath = null;
        // A null or empty name, or an audio directory that could not be made, gives null.
        if (!TextUtils.isEmpty(fileName)) {
            String audioDir = getAudioDir();
            if (audioDir != null) {
                destPath = audioDir + fileName;
            }
        }
        return destPath;
    }

    //external storage
    //sdcard/[PackageName]/Image
    public static String getExternalImageDir(Context context) {
        // Only builds the path string; nothing here creates the directory.
        String dirPath = String.format("%s" + File.separator + "%s" + File.separator + "Image",
                Environment.getExternalStorageDirectory().getPath(), context.getPackageName());
        return dirPath;
    }

    //[PackageName]/files/venusroot/{gameSymbol}/Documents/Image
    public static String getVenusImageDir(Context context, String gameSymbol) {
        String dirPath = String.format("%s" + File.separator + "venusroot"
                        +File.separator + "%s" + File.separator + "Documents" + File.separator+"Image",
                context.getFilesDir().getPath(),gameSymbol);
        return dirPath;
    }
}
