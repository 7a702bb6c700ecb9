/*
 * Installs the engine's bundled resources. copyFromAssets copies the venusroot.zip asset to disk
 * and hashes it; only when that hash differs from the one stored in version.txt under the target
 * directory does it wipe the directory, extract the archive into it and store the new hash.
 * needsUnzip does the comparison, unzip extracts entries one by one, and isInsideDir keeps every
 * extracted path under the target directory. Each stage's time is logged, and the total is
 * reported only when extraction ran.
 */
package sg.bigo.game.venus;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import sg.bigo.common.FileUtils;
import sg.bigo.common.IoUtils;
import sg.bigo.game.report.GameLoadReporter;
import sg.bigo.game.storage.StorageUtils;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.util.AdIdStore;

class VenusAssetInstaller {

  private static final String TAG = "VenusProxy";
  private static final String SEPARATOR = File.separator;

  /**
   * 从assets里复制外置资源的zip包到路径path下
   * 
   * @param am assetmanager
   * @param dstPath 复制资源的目标路径
   * @param path 具体复制到的相对路径
   */
  static boolean copyFromAssets(AssetManager am, String dstPath, String path) throws IOException {
    LevelLogFacade.info(TAG, "copyFromAssets() called with: am = [" + am + "]"
        + ", dstPath = [" + dstPath + "], path = [" + path + "]");

    File rootDir = new File(dstPath, path);

    if (!StorageUtils.ensureDirectory(rootDir)) {
      LogFacade.error(TAG, "create root dir failed");
      return false;
    }

    long copyResourceStartTime = System.currentTimeMillis();
    long now = System.currentTimeMillis();
    //1、复制压缩包包到本地
    File zipFile = new File(dstPath, SEPARATOR + "venusroot.zip");
    try (InputStream in = am.open("venusroot.zip")) {
      FileUtils.writeStreamToFile(in, zipFile);
    }
    LogFacade.info(TAG, "copyFromAssets: copy zip source cost time : " + (System.currentTimeMillis()
        - now) + "ms");

    //2、对zip包进行校验
    now = System.currentTimeMillis();
    String originMd5 = AdIdStore.md5(zipFile);
    LogFacade.info(TAG, "copyFromAssets: calculate zip md5 cost time : " + (System.currentTimeMillis() - now) + "ms");

    now = System.currentTimeMillis();
    File md5FilePath = new File(rootDir, "version.txt");
    if (needsUnzip(md5FilePath, originMd5)) {
      LogFacade.info(TAG, "start to unzip venus resource");

      //4、zip包发生了改变，说明需要重新解压缩
      FileUtils.deleteRecursively(rootDir);
      FileUtils.mkdirs(rootDir);

      LogFacade.info(TAG, "copyFromAssets: delete older files cost time : " + (System.currentTimeMillis()
          - now) + "ms");


      unzip(rootDir.getAbsolutePath(), zipFile);

      //5、更新本地的校验文件
      now = System.currentTimeMillis();
      FileUtils.createFile(md5FilePath);
      // Opened with append set to false, so the file holds just the new hash, and its first line
      // is what needsUnzip reads back.
      try (FileWriter output = new FileWriter(md5FilePath, false)) {
        output.append(originMd5);
        output.flush();
      }

      LogFacade.info(TAG, "copyFromAssets: create or re-flush files cost time : " + (System.currentTimeMillis()
          - now) + "ms");

      now = System.currentTimeMillis();
      LogFacade.info(TAG, "totally copyFromAssets cost time is : " + (now - copyResourceStartTime) + "ms");

      GameLoadReporter.reportCopyTime(now - copyResourceStartTime);
      return true;

    } else {
      LogFacade.info(TAG, "no need to copy venus resource");
      return true;
    }
  }

  /**
   * 外置资源是否需要更新
   *
   * @param file md5文件
   * @param originMd5 原本的md5值
   */
  private static boolean needsUnzip(File file, String originMd5) {
    boolean retval = true;
    if (file.exists() && file.canRead()) {
      BufferedReader reader = null;
      FileReader fr = null;
      try {
        fr = new FileReader(file);
        reader = new BufferedReader(fr);
        String compareValue = reader.readLine();
        LevelLogFacade.info(TAG, "needToUnzipPkg, originMd5:" + originMd5 + ", compareMd5:" + compareValue);
        if (TextUtils.isEmpty(originMd5) || originMd5.equals(compareValue)) {
          retval = false;
        }
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        IoUtils.closeQuietly(fr);
        IoUtils.closeQuietly(reader);
      }
    }

    return retval;
  }

  /**
   * Compares canonical paths, which resolve '..' segments and symbolic links. The prefix gets a
   * trailing separator so that, with base /data/root, /data/root/a.png passes while
   * /data/root2/a.png does not.
   */
  private static boolean isInsideDir(String dirPath, String path) throws IOException {
    String base = new File(dirPath).getCanonicalPath();
    String target = new File(path).getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return target.equals(base) || target.startsWith(prefix);
  }

  /**
   * Reads entries in archive order and skips any whose name resolves outside dstDirPath, such as
   * ../x. Directory entries are created, and file entries are copied in 32 KB chunks, overwriting
   * any existing file.
   */
  private static void unzip(String dstDirPath, File zipFile) throws IOException {
    long beginTime = System.currentTimeMillis();

    ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
    try {
      ZipEntry zipEntry;
      while ((zipEntry = zin.getNextEntry()) != null) {
        if (!isInsideDir(dstDirPath, dstDirPath + File.separator + zipEntry.getName())) {
          LogFacade.error(TAG, "unzip: skip entry out of dir: " + zipEntry.getName());
          continue;
        }
        if (zipEntry.isDirectory()) {
          String dstPath = dstDirPath + File.separator + zipEntry.getName();
          FileUtils.mkdirsPath(dstPath);
        } else {
          String dstPath = dstDirPath + File.separator + zipEntry.getName();
          try (FileOutputStream fout = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[32768];
            int realLen;
            while ((realLen = zin.read(buffer)) != -1) {
              fout.write(buffer, 0, realLen);
            }
            zin.closeEntry();
          }
        }
      }
    } finally {
      IoUtils.closeQuietly(zin);
    }

    long endTime = System.currentTimeMillis();
    LogFacade.info(TAG, "unzip: unzip the pkg cost time : " + (endTime - beginTime) + "ms");
  }

}
