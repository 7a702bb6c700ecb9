/*
 * Packs the app's xlog directory, plus an optional extra text log, into a timestamped zip in a
 * sibling xlog_tmp directory and hands it to LogFileUploader for upload. The task carries every
 * argument of that one upload; UploadResultCallback reads these fields back, either to report to
 * the listener or to rebuild the request on retry. That callback is also given the xlog_tmp
 * directory to delete once the upload is done. LevelLogFacade.flush() runs first so buffered log
 * lines are on disk before zipping.
 */
package sg.bigo.framework.log;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sg.bigo.common.AppUtils;
import sg.bigo.common.FileUtils;
import sg.bigo.common.ZipUtils;
import sg.bigo.log.LevelLogFacade;

final class CrashLogUploadTask implements Runnable {
    final FileFilter fileFilter;
    final Context context;
    final LogFileUploader.UploadResultListener callback;
    final String extraLog;
    final String version;
    final String tag;
    final byte[] cookie;
    final int appId;
    final int uid;
    final int logType;

    CrashLogUploadTask(Context context, LogFileUploader.UploadResultListener callback, String logMsg, int logType, int uid, String ver, String mobileLabel, FileFilter fileFilter, byte[] cookie, int appId) {
        this.context = context;
        this.callback = callback;
        this.extraLog = logMsg;
        this.uid = logType;
        this.logType = uid;
        this.version = ver;
        this.tag = mobileLabel;
        this.fileFilter = fileFilter;
        this.cookie = cookie;
        this.appId = appId;
    }

    @Override
    public void run() {
        LevelLogFacade.flush();
        File parent = new File(this.context.getExternalFilesDir(null) + File.separator + "xlog");
        // A plain file named xlog counts as missing too; the listener gets code -1 and nothing is
        // zipped or uploaded.
        if (!parent.exists() || parent.isFile()) {
            if (this.callback != null) {
                this.callback.onFailure(-1, "xlog dir not exists", null);
            }
        } else {
            if (!TextUtils.isEmpty(this.extraLog)) {
                // The extra message is saved as extra_<uid>_xlog inside the xlog directory, next
                // to the logs being zipped; any earlier copy for the same uid is removed first.
                File oldExtraLog = new File(parent, "extra_" + this.uid + "_xlog");
                if (oldExtraLog.exists()) {
                    oldExtraLog.delete();
                }
                FileUtils.writeStringToFile(oldExtraLog, this.extraLog);
            }
            File tmpDir = new File(this.context.getExternalFilesDir(null) + File.separator + "xlog_tmp");
            if (!tmpDir.exists() || !tmpDir.isDirectory()) {
                tmpDir.mkdir();
            }
            String logZipTmpDir = tmpDir.getAbsolutePath() + File.separator;
            String logFileNameFilter = LogFileUploader.buildFileNamePattern(this.logType);
            String versionCode = String.valueOf(AppUtils.getVersionCode());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH);
            // Name example: version "1.2", version code 345, tag "abc", uid 7 give
            // appLog_ver1.2_345_abc_7_<yyMMddHHmmss>.zip.
            String finalFileName = "appLog_ver" + this.version + "_" + versionCode + "_" + this.tag + "_" + this.uid + "_" + simpleDateFormat.format(new Date()) + ".zip";
            File finalFile = new File(logZipTmpDir + finalFileName);
            // Zips the xlog directory into finalFile, with the caller's FileFilter and the name
            // pattern built from logType as filters.
            ZipUtils.zip(parent.getAbsolutePath(), finalFile.getAbsolutePath(), "xlog", this.fileFilter, logFileNameFilter);
            LevelLogFacade.debug("crash_log_uploader", "logDir:" + parent.getAbsolutePath() + " zipFile:" + logZipTmpDir + finalFileName);
            StringBuilder builder = new StringBuilder();
            builder.append(CrashLogSender.getInstance().getServerUrl());
            // The query is appended straight to the server URL, so that URL must already end in
            // "?" or "&"; the cookie is Base64 with flag 2 (NO_WRAP), then URI-encoded, or empty
            // when absent.
            builder.append("cookie=");
            if (this.cookie == null) {
                builder.append("");
            } else {
                builder.append(Uri.encode(Base64.encodeToString(this.cookie, 2)));
            }
            builder.append("&appId=");
            builder.append(this.appId);
            // The zip's directory is passed as both directory arguments; UploadResultCallback gets
            // the outcome together with tmpDir for cleanup.
            LogFileUploader.sendLogFileQuietly(builder.toString(), logZipTmpDir, logZipTmpDir, finalFileName, 1, this.logType, new UploadResultCallback(this, tmpDir));
        }
    }
}
