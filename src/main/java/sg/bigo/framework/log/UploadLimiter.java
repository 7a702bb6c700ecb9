/*
 * Caps crash-log uploads at 80 per day-long cycle. Counts live in the log_upload_file
 * SharedPreferences, with keys suffixed by the process name outside the main process, so each
 * process counts on its own. Class init builds the keys, then starts a new cycle when the stored
 * version code differs from the current one, including the first run, when it reads 0. canUpload
 * opens a new cycle once 86400000 ms have passed since the cycle began, and SendCallback calls
 * incrementUploadCount on each success.
 */
package sg.bigo.framework.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import sg.bigo.common.AppState;
import sg.bigo.common.AppUtils;
import sg.bigo.common.ProcessUtils;

public class UploadLimiter {
    private static String firstUploadTimeKey;
    private static String pendingCountKey;
    private static String preExceptionKey;
    private static String uploadCountKey;
    private static String versionCodeKey;

    /**
     * The main process gets no suffix; app:push gives _push, and a name without a colon gives _
     * plus the whole name.
     */
    private static String getProcessSuffix() {
        String processName = ProcessUtils.getProcessName();
        if (ProcessUtils.isMainProcess(processName)) {
            return "";
        }
        return "_" + substringAfterLast(processName, ":");
    }

    static {
        // The keys must be set before checkVersion, which reads versionCodeKey.
        String processName = getProcessSuffix();
        firstUploadTimeKey = "first_upload_time" + processName;
        uploadCountKey = "upload_count_since_first_upload" + processName;
        preExceptionKey = "upload_count_pre_exception" + processName;
        versionCodeKey = "version_code" + processName;
        checkVersion();
    }

    private static void checkVersion() {
        int lastVersion = getIntPref(versionCodeKey);
        int currentVersionCode = AppUtils.getVersionCode();
        if (currentVersionCode != lastVersion) {
            resetCycle();
        }
        Log.d("LogSender", "init: lastVersion" + lastVersion + ",currentVersionCode:" + currentVersionCode + ",process:" + preExceptionKey);
    }

    private static SharedPreferences getPrefs() {
        return AppState.getAppContext().getSharedPreferences("log_upload_file", Context.MODE_PRIVATE);
    }

    private static int getIntPref(String key) {
        return getPrefs().getInt(key, 0);
    }

    private static long getLongPref(String key) {
        return getPrefs().getLong(key, 0);
    }

    private static void putIntPref(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    private static String substringAfterLast(String str, String separator) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int pos = str.lastIndexOf(separator) + 1;
        return (pos == -1 || pos >= str.length()) ? str : str.substring(pos, str.length());
    }

    protected static int getUploadCount() {
        int currentCount = getIntPref(uploadCountKey);
        Log.d("LogSender", "currentCount:" + currentCount + ",Process:" + uploadCountKey);
        return currentCount;
    }

    protected static long getFirstUploadTime() {
        long firstUploadTime = getLongPref(firstUploadTimeKey);
        Log.d("LogSender", "FirstUploadTime:" + firstUploadTime + ",Process:" + uploadCountKey);
        return firstUploadTime;
    }

    protected static void saveUploadCount(int uploadCount) {
        putIntPref(uploadCountKey, uploadCount);
        flushPendingCount();
        Log.d("LogSender", "updateUploadCount:" + uploadCount + ",Process:" + uploadCountKey);
    }

    protected static void incrementUploadCount() {
        saveUploadCount(getUploadCount() + 1);
    }

    protected static void resetCycle() {
        SharedPreferences.Editor edit = getPrefs().edit();
        // clear() wipes every key in the file, other processes' keys included, before this
        // process's version code and cycle start are written back.
        edit.clear();
        int currentVersionCode = AppUtils.getVersionCode();
        edit.putInt(versionCodeKey, currentVersionCode);
        edit.putLong(firstUploadTimeKey, System.currentTimeMillis());
        edit.apply();
        Log.d("LogSender", "changeToNextCycle call:" + getLongPref(firstUploadTimeKey) + ",this time:" + System.currentTimeMillis());
    }

    // At most 80 uploads per day; a new cycle starts after a day has passed
    protected static boolean canUpload() {
        long curTime = System.currentTimeMillis();
        long firstUploadTime = getFirstUploadTime();
        int currentCount = getUploadCount();
        // A stored start time of 0 counts as expired and resets the cycle; within a cycle a count
        // of 79 allows the upload and 80 refuses until the day has passed.
        if (curTime - firstUploadTime >= 86400000L) {
            resetCycle();
            return true;
        } else if (currentCount < 80) {
            return true;
        } else {
            return false;
        }
    }

    protected static void flushPendingCount() {
        if (!TextUtils.isEmpty(pendingCountKey)) {
            putIntPref(pendingCountKey, getIntPref(pendingCountKey) + 1);
            pendingCountKey = null;
        }
    }
}
