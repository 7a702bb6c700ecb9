/*
 * Scans a log directory for crash files (java_ or jni_ names ending in .txt, .zip or .dmp) and
 * fills the ver0_/uid0_ placeholders in their names. With no config or a release config it zips
 * each file and queues it for upload. Otherwise it copies each file to external storage and, for
 * non-debug configs, also uploads it. A lazily built single instance holds the config, and
 * setConfigInfo must run first, because scheduleUpload does nothing while uploadUrl is null. The
 * static uploadState and lastUploadTime are shared with SendCallback, so that a native dump leads
 * to one follow-up xlog upload through SendXlogTask.
 */
package sg.bigo.framework.log;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.common.AppState;
import sg.bigo.common.AppUtils;
import sg.bigo.common.FileUtils;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ZipUtils;
import sg.bigo.core.task.ScheduledTask;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;

public class LogSender {
    /**
     * Time SendCallback last moved uploadState to 2; updateUploadState uses it to allow a new
     * trigger after ten minutes.
     */
    static long lastUploadTime = 0;
    /**
     * 0 idle, 1 a .dmp was seen and the next successful upload should start an xlog upload, 2 that
     * xlog upload was posted at lastUploadTime.
     */
    static int uploadState = 0;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization runs that construction once.
     */
    private static class InstanceHolder {
        static LogSender instance = new LogSender(AppState.getAppContext());
    }

    private int appId;
    Context context;
    /**
     * Holds the app's version name; it fills the ver0_ placeholder and is the version SendXlogTask
     * sends.
     */
    String deviceId;
    /**
     * Set by setConfigInfo only when appId is nonzero; while it is null, scheduleUpload does
     * nothing.
     */
    String uploadUrl;
    /**
     * Kept as one instance so scheduleUpload can cancel the pending run of it.
     */
    private Runnable cacheSendTask = new SendCacheDirTask(this);
    private byte[] cookie;
    LogConfig configProvider;
    ScheduledTask uploadTask = null;
    private int uid;
    private String serverUrl;
    /**
     * One shared instance so SendCallback can remove a pending post of it before posting again.
     */
    Runnable sendXlogTask = new SendXlogTask(this);

    private LogSender(Context context) {
        this.context = context;
        this.deviceId = AppUtils.getVersionName();
    }

    public static LogSender getInstance() {
        return InstanceHolder.instance;
    }

    public void setConfig(LogConfig config) {
        this.configProvider = config;
    }

    public LogConfig getConfig() {
        return this.configProvider;
    }

    /**
     * Caches the URL on first use: the config's URL, or a fixed fallback when no config is set; an
     * empty result from the config is fetched again on the next call.
     */
    public String getServerUrl() {
        if (TextUtils.isEmpty(this.serverUrl)) {
            if (this.configProvider != null) {
                this.serverUrl = this.configProvider.getUrl();
            } else {
                this.serverUrl = "http://crash.upload.example:8000/logs/upload_log.php?";
            }
        }
        return this.serverUrl;
    }

    public void checkConfig(Context context) {
        // Reloads from the config when any of uid, appId or cookie is still unset.
        if (this.uid == 0 || this.appId == 0 || this.cookie == null) {
            setConfigInfo();
        }
    }

    /**
     * Debounces: each call cancels the pending scan and schedules a new one 3210 ms out on the
     * background executor, so a burst of calls leads to one scan.
     */
    public void scheduleUpload() {
        if (this.uploadUrl != null) {
            if (this.uploadTask != null) {
                TaskExecutor.cancel(this.uploadTask);
            }
            this.uploadTask = TaskExecutor.getInstance().schedule(TaskType.BACKGROUND, 3210, this.cacheSendTask);
        }
    }

    public void setConfigInfo() {
        if (this.configProvider != null) {
            this.context = AppState.getAppContext();
            this.appId = this.configProvider.getAppId();
            this.uid = this.configProvider.getUid();
            this.cookie = this.configProvider.getCookie();
            // getServerUrl returns the cached value when one is set, so the config's URL is read
            // only while nothing is cached.
            this.serverUrl = getServerUrl();
            if (this.appId != 0) {
                if (this.cookie != null) {
                    // Example: cookie bytes {1,2,3} encode to "AQID", giving serverUrl +
                    // "cookie=AQID&appId=" + appId.
                    this.uploadUrl = this.serverUrl + "cookie=" + Uri.encode(Base64.encodeToString(this.cookie, 2)) + "&appId=" + this.appId;
                } else {
                    // Without a cookie the literal text null is sent as the cookie.
                    this.uploadUrl = this.serverUrl + "cookie=" + "null" + "&appId=" + this.appId;
                }
            }
            LevelLogFacade.info("LogSender", "setConfigInfo appId:" + this.appId + ",uid:" + this.uid + "url:" + this.serverUrl);
        }
    }

    /**
     * Synchronized on the instance, so two scans never run at the same time.
     */
    final synchronized void uploadLogDir(String uploadUrl, String logDir) {
        if (uploadUrl == null) {
            LevelLogFacade.warn("LogSender", "upload log but url == null");
        } else {
            String[] fileList = new File(logDir).list();
            // list() returns null when logDir is missing or is not a directory.
            if (fileList == null) {
                LevelLogFacade.warn("LogSender", "fileList is null");
            } else {
                String javaFilePattern = "java_";
                String nativeFilePattern = "jni_";
                long lastCrashTime = 0;
                LevelLogFacade.debug("LogSender", "Release : " + (this.configProvider != null ? Boolean.valueOf(this.configProvider.isRelease()) : Boolean.valueOf(true)) + " Debug: " + (this.configProvider != null ? Boolean.valueOf(this.configProvider.isDebug()) : Boolean.valueOf(false)));
                for (String fileName : fileList) {
                    // Only java_/jni_ files ending in .txt, .zip or .dmp get past these checks;
                    // for example jni_log_a.dmp passes and java_a.log is skipped.
                    if (fileName.startsWith(javaFilePattern) || fileName.startsWith(nativeFilePattern)) {
                        if (!fileName.endsWith(".txt")) {
                            if (!(fileName.endsWith(".zip") || fileName.endsWith(".dmp"))) {
                                continue;
                            }
                        }
                        // A native dump's crash time goes to the config only when it is later than
                        // every dump seen earlier in this scan, in list() order.
                        if (fileName.startsWith(nativeFilePattern) && fileName.endsWith(".dmp") && this.context != null) {
                            long crashTime = parseCrashTime(fileName);
                            LevelLogFacade.info("LogSender", "file: " + fileName + " , crash time: " + crashTime);
                            if (lastCrashTime < crashTime) {
                                lastCrashTime = crashTime;
                                if (this.configProvider != null) {
                                    this.configProvider.onCrashTimeFound(this.context, lastCrashTime);
                                }
                            }
                        }
                        if (fileName.endsWith(".dmp")) {
                            // A .dmp marks a native crash and arms the follow-up xlog upload.
                            updateUploadState();
                        }
                        // Fill in placeholder version and uid in the file name
                        if (fileName.contains("ver0_") || fileName.contains("uid0_")) {
                            // The uid is printed unsigned, so -1 becomes 4294967295; if the rename
                            // fails, the old name is kept.
                            String destFile = fileName.replace("ver0_", "ver" + this.deviceId + "_").replace("uid0_", "uid" + (((long) this.uid) & 0xffffffffL) + "_");
                            if (new File(logDir + File.separator + fileName).renameTo(new File(logDir + File.separator + destFile))) {
                                fileName = destFile;
                            }
                        }
                        // Release path, taken when there is no config or the config says release.
                        if (this.configProvider == null || this.configProvider.isRelease()) {
                            LevelLogFacade.error("LogSender", "[LogSender]uploading -> http for release ver.");
                            String sourceZipPath = logDir + File.separator + fileName;
                            // .txt and .dmp become .zip; a name that already ends in .zip skips
                            // zipping and is queued as it is.
                            String dstZipPath = logDir + File.separator + fileName.replace(".txt", ".zip").replace(".dmp", ".zip");
                            fileName.replace(".txt", "_linker.zip").replace(".dmp", "_linker.zip");
                            if (fileName.endsWith(".txt") || fileName.endsWith(".dmp")) {
                                // The source is deleted and the name switched to .zip only after
                                // zipping succeeds; if the delete fails, the original file is
                                // queued instead.
                                if (ZipUtils.zip(fileName, sourceZipPath, dstZipPath)) {
                                    if (new File(sourceZipPath).delete()) {
                                        if (fileName.endsWith(".txt")) {
                                            fileName = fileName.replace(".txt", ".zip");
                                        } else if (fileName.endsWith(".dmp")) {
                                            fileName = fileName.replace(".dmp", ".zip");
                                        }
                                    }
                                }
                            }
                            moveToWaitingQueue(uploadUrl, logDir, fileName);
                            // Off Wi-Fi the scan stops after the first file it queues, leaving the
                            // rest in place.
                            if (!NetworkUtils.isWifiConnected()) {
                                return;
                            }
                        } else {
                            // Non-release path: copy the file into a debug folder on external
                            // storage.
                            File dir = new File(Environment.getExternalStorageDirectory(), "com.example.app/debug/");
                            if (!dir.isDirectory()) {
                                dir.mkdirs();
                            }
                            File oldLogFile = new File(logDir + File.separator + fileName);
                            File logFile = new File(dir, fileName);
                            // The copy happens only when storage is mounted; the original is
                            // deleted only for debug configs, because snapshot configs still
                            // upload it below.
                            if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
                                LevelLogFacade.debug("like-app", "[LogSender]saving log file to /sdcard: " + oldLogFile + "->" + logFile);
                                FileUtils.copyFile(oldLogFile, logFile);
                                if (this.configProvider == null || this.configProvider.isDebug()) {
                                    oldLogFile.delete();
                                }
                            }
                            if (!(this.configProvider == null || this.configProvider.isDebug())) {
                                LevelLogFacade.error("LogSender", "[LogSender]uploading -> http for snapshot ver.");
                                // java_log and jni_log files upload on any network; other crash
                                // files only on Wi-Fi.
                                boolean shouldUpload = fileName.startsWith("java_log") || fileName.startsWith("jni_log") || NetworkUtils.isWifiConnected();
                                if (shouldUpload) {
                                    moveToWaitingQueue(uploadUrl, logDir, fileName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateUploadState() {
        // Arms state 1 from idle, or from state 2 once more than 600000 ms (ten minutes) have
        // passed since the last trigger; Math.abs also covers a clock set back.
        if (uploadState == 0 || (uploadState == 2 && Math.abs(System.currentTimeMillis() - lastUploadTime) > 600000)) {
            uploadState = 1;
        }
    }

    /**
     * Moves the file into waiting2SendLogs under logDir and uploads it from there; if the rename
     * fails, it uploads from logDir.
     */
    private void moveToWaitingQueue(String uploadUrl, String logDir, String fileName) {
        File oldFile = new File(logDir + File.separator + fileName);
        File newDir = new File(logDir + File.separator + "waiting2SendLogs");
        File newFile = new File(logDir + File.separator + "waiting2SendLogs" + File.separator + fileName);
        if (!newDir.exists()) {
            newDir.mkdir();
        }
        String sendDir = logDir;
        if (oldFile.renameTo(newFile)) {
            sendDir = newDir.getAbsolutePath();
        }
        LevelLogFacade.debug("LogSender", "waiting2Send:" + sendDir + ",filename:" + fileName);
        boolean isCanUpload = UploadLimiter.canUpload();
        // UploadLimiter decides; when it refuses, the file is left where it is and only an error
        // is logged.
        if (isCanUpload) {
            // SendCallback counts each success and may trigger the xlog upload.
            LogUploader.uploadLogFileWithRetry(uploadUrl, logDir, sendDir, fileName, 1, new SendCallback(this));
            return;
        }
        LogFacade.error("LogSender", "upload crash log file too more,since time:" + UploadLimiter.getFirstUploadTime() + ",curTime:" + System.currentTimeMillis());
    }

    /**
     * Reads only jni_log*.dmp names: the first yyyyMMdd_HHmmss run starting with 20 is parsed in
     * the default time zone to epoch ms; no match or a parse error gives 0.
     */
    private static long parseCrashTime(String fileName) {
        long crashTs = 0;
        if (!TextUtils.isEmpty(fileName) && fileName.startsWith("jni_log") && fileName.endsWith(".dmp")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                Matcher m = Pattern.compile("20[0-9][0-9]\\d{4}_\\d{6}").matcher(fileName);
                if (m.find()) {
                    crashTs = sdf.parse(m.group()).getTime();
                }
            } catch (Exception e) {
                LevelLogFacade.error("LogSender", "parse time failed: " + e.getMessage());
            }
        }
        return crashTs;
    }
}
