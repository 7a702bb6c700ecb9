package sg.bigo.common;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    /**
     * Zips one file into dstZipPath under the entry name.
     */
    public static boolean zip(String entryName, String srcPath, String dstZipPath) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dstZipPath))) {
            addEntry(out, entryName, new File(srcPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Zips the files directly in srcDir into dstZipPath, under the folder entryDir. A file goes in
     * when the filter (if any) accepts it and its name matches nameRegex (if not empty).
     */
    public static boolean zip(String srcDir, String dstZipPath, String entryDir, FileFilter filter, String nameRegex) {
        File[] files = new File(srcDir).listFiles();
        if (files == null) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dstZipPath))) {
            for (File file : files) {
                if (file.isFile() && (filter == null || filter.accept(file))
                        && (TextUtils.isEmpty(nameRegex) || file.getName().matches(nameRegex))) {
                    addEntry(out, entryDir + "/" + file.getName(), file);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void addEntry(ZipOutputStream out, String name, File file) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        out.closeEntry();
    }
}
