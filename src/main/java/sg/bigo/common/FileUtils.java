package sg.bigo.common;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtils {

    public static File toFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static boolean existsPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * True when the directory exists afterwards.
     */
    public static boolean mkdirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean mkdirsPath(String path) {
        return mkdirs(toFile(path));
    }

    /**
     * Creates the file and its parent directories; true when the file exists afterwards.
     */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        try {
            return (parent == null || mkdirs(parent)) && file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes what is there and creates an empty file in its place.
     */
    public static boolean recreateFile(File file) {
        return file != null && deleteRecursively(file) && createFile(file);
    }

    /**
     * True when nothing is left at the path.
     */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Copies the stream into the file, replacing its content; the stream is closed afterwards.
     */
    public static void writeStreamToFile(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }

    public static boolean writeStringToFile(File file, String text) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(File src, File dst) {
        try {
            writeStreamToFile(new FileInputStream(src), dst);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
