/*
 * Packs the app's xlog directory into a zip under xlog_tmp and uploads it, reporting a missing
 * directory straight to the listener and provider. Optional extra log text is first written as a
 * file inside the xlog directory, so the zip step sees it with the logs. The upload goes through
 * LogUploader.uploadLogFileQuietly with an UploadCallback that owns the temp dir; a retry builds a
 * fresh task through LogUploader.sendLog.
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

import sg.bigo.common.FileUtils;
import sg.bigo.common.AppUtils;
import sg.bigo.common.ZipUtils;
import sg.bigo.log.LevelLogFacade;

final class XlogUploadTask implements Runnable {
    final Context context;
    final int appId;
    final String appVersion;
    final byte[] cookie;
    final FileFilter fileFilter;
    final String processName;
    final int uid;
    final int logType;
    final String extraLog;
    final LogUploader.ResultListener listener;

    XlogUploadTask(Context context,
                   LogUploader.ResultListener listener,
                   int uid, String extraLog, int logType, String appVersion, String processName, FileFilter filter, byte[] cookie, int appId) {
        this.context = context;
        this.listener = listener;
        this.uid = uid;
        this.extraLog = extraLog;
        this.logType = logType;
        this.appVersion = appVersion;
        this.processName = processName;
        this.fileFilter = filter;
        this.cookie = cookie;
        this.appId = appId;
    }

    @Override
    public void run() {
        // Flushing first puts buffered log entries on disk before the directory is zipped.
        LevelLogFacade.flush();
        File xlogDir = new File(context.getExternalFilesDir(null) + File.separator + "xlog");
        // A path that exists as a plain file counts as missing.
        if (xlogDir.exists() && !xlogDir.isFile()) {
            if (!(TextUtils.isEmpty(extraLog))) {
                // One file per uid, replaced on each run, so only the latest extra text is
                // present.
                File extra =  new File(xlogDir, "extra_" + uid + "_xlog");
                if (extra.exists()) {
                    extra.delete();
                }
                FileUtils.writeStringToFile(extra, extraLog);
            }
            File tmpDirStr = new File(context.getExternalFilesDir(null) + File.separator + "xlog_tmp");
            // Only one level is created; its parent, the external files dir, already exists
            // because xlog was found inside it.
            if (!(tmpDirStr.exists() && tmpDirStr.isDirectory())) {
                tmpDirStr.mkdir();
            }
            String dest = tmpDirStr.getAbsolutePath() + File.separator;
            // logType picks the file-name regex passed to the zip step along with fileFilter.
            String filtRegex = LogUploader.getFileFilterRegex(logType);
            int ver = AppUtils.getVersionCode();
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH);
            // The name joins appLog_ver with the app version, version code, process name, uid and
            // a yyMMddHHmmss stamp by underscores, ending in .zip.
            File savePath = new File(dest + "appLog_ver" + appVersion + "_" + ver + "_" + processName + "_" + uid + "_" + sdf.format(new Date()) + ".zip");
            ZipUtils.zip(xlogDir.getAbsolutePath(), savePath.getAbsolutePath(), "xlog", fileFilter, filtRegex);
            LevelLogFacade.debug("log_uploader", "logDir:" + xlogDir.getAbsolutePath() + " zipFile:" + savePath.getAbsolutePath());
            // The cookie is Base64 without line breaks, URL-encoded as one query value; a null
            // cookie sends an empty value. The callback gets the tmp dir so it can be removed once
            // the upload ends.
            LogUploader.uploadLogFileQuietly(LogSender.getInstance()
                    .getServerUrl() + "cookie=" + (cookie == null ? "" : Uri.encode(Base64.encodeToString(cookie, Base64.NO_WRAP))) + "&appId=" + appId,
                    dest, dest, savePath.getName(), 1, logType, new UploadCallback(this, tmpDirStr));
        } else {
            // No request was made, so the code passed is -1.
            if (listener != null) {
                listener.onFailure(-1, "xlog dir not exists", null);
            }
            if (LogUploader.provider != null) {
                LogUploader.provider.onUploadFailure(-1, uid, "xlog dir not exists", null);
            }
        }
    }
}
