/*
 * Keeps per-process upload limits in the log_upload_file SharedPreferences: a 24-hour cycle
 * allowing 80 uploads, and per-exception-hash counts that stop a crash being reported after three
 * uploads. The static initializer suffixes the keys by process and starts a fresh cycle when the
 * app version code changed. checkExceptionHash marks a hash as pending, and the next
 * setUploadCount, reached through incrementUploadCount, commits one count for it. shouldUpload
 * gates uploads and rolls the cycle over.
 */
package sg.bigo.framework.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import sg.bigo.common.AppState;
import sg.bigo.common.AppUtils;
import sg.bigo.common.ProcessUtils;

public class UploadStats {
    private static String firstUploadTimeKey;
    private static String uploadCountKey;
    private static String uploadCountPreExceptionKey;
    private static String versionCodeKey;
    /**
     * Hash of the crash being reported, set by checkExceptionHash and cleared once counted; held
     * in memory only.
     */
    private static String currentExceptionHash;

    static {
        String suffix = processSuffix();

        firstUploadTimeKey = "first_upload_time" + suffix;
        uploadCountKey = "upload_count_since_first_upload" + suffix;
        uploadCountPreExceptionKey = "upload_count_pre_exception" + suffix;
        versionCodeKey = "version_code" + suffix;

        checkVersionChange();
    }

    private static String processSuffix() {
        String processName = ProcessUtils.getProcessName();
        // The main process uses bare keys; other processes add an underscore and the part after
        // the last colon, so app:remote gives _remote.
        return ProcessUtils.isMainProcess(processName) ? "" : ("_" + substringAfterLast(processName, ":"));
    }

    private static void checkVersionChange() {
        // A missing stored version reads as 0, so a first launch with a nonzero version code also
        // starts a new cycle.
        int lastVersion = getCountForKey(versionCodeKey);
        int currentVersionCode = AppUtils.getVersionCode();
        if (currentVersionCode != lastVersion) {
            resetCycle();
        }
        Log.d("CrashLogSender", "init: lastVersion" + lastVersion + ",currentVersionCode:" + currentVersionCode + ",process:" + uploadCountPreExceptionKey);
    }

    private static SharedPreferences getPrefs() {
        return AppState.getAppContext().getSharedPreferences("log_upload_file", Context.MODE_PRIVATE);
    }

    private static int getCountForKey(String key) {
        SharedPreferences preferences = getPrefs();
        return preferences.getInt(key, 0);
    }

    private static long getTimeForKey(String key) {
        SharedPreferences preferences = getPrefs();
        return preferences.getLong(key, 0);
    }

    private static void putCountForKey(String key, int value) {
        SharedPreferences preferences = getPrefs();
        preferences.edit().putInt(key, value).apply();
    }

    private static String substringAfterLast(String str, String separator) {
        int pos;
        if (!TextUtils.isEmpty(str)) {
            // With no separator, lastIndexOf gives -1, so pos is 0 and the whole string is kept; a
            // trailing separator makes pos equal the length, which also keeps the string.
            pos = str.lastIndexOf(separator) + 1;
            int length = str.length();
            if (!(pos == -1 || pos >= length)) {
                str = str.substring(pos, length);
            }
        }
        return str;
    }

    protected static int getUploadCount() {
        int currentCount = getCountForKey(uploadCountKey);
        Log.d("CrashLogSender", "currentCount:" + currentCount + ",Process:" + uploadCountKey);
        return currentCount;
    }

    protected static long getFirstUploadTime() {
        long firstUploadTime = getTimeForKey(firstUploadTimeKey);
        Log.d("CrashLogSender", "FirstUploadTime:" + firstUploadTime + ",Process:" + uploadCountKey);
        return firstUploadTime;
    }

    protected static void setUploadCount(int count) {
        putCountForKey(uploadCountKey, count);
        // Each count write also commits the pending exception hash, so a hash is counted only when
        // an upload is recorded.
        commitExceptionCount();
        Log.d("CrashLogSender", "updateUploadCount:" + count + ",Process:" + uploadCountKey);
    }

    protected static void incrementUploadCount() {
        setUploadCount(getUploadCount() + 1);
    }

    protected static void resetCycle() {
        SharedPreferences.Editor editor = getPrefs().edit();
        // Removes this process's counters and the per-hash counts; other processes' keys are kept.
        for (String key : getPrefs().getAll().keySet()) {
            // Exception hashes are stored as raw keys, so any key without the three counter
            // prefixes is a hash count.
            if (!key.startsWith("first_upload_time") && !key.startsWith("upload_count_") && !key.startsWith("version_code")) {
                editor.remove(key);
            }
        }
        editor.remove(uploadCountKey);
        editor.remove(uploadCountPreExceptionKey);
        int versionCode = AppUtils.getVersionCode();
        editor.putInt(versionCodeKey, versionCode);
        // The new 24-hour window is measured from this moment.
        editor.putLong(firstUploadTimeKey, System.currentTimeMillis());
        editor.apply();
        Log.d("CrashLogSender", "changeToNextCycle call:" + getTimeForKey(firstUploadTimeKey) + ",this time:" + System.currentTimeMillis());
    }

    protected static boolean shouldUpload() {
        long currentTime = System.currentTimeMillis();
        boolean should = true;
        long firstTime = getFirstUploadTime();
        int count = getUploadCount();
        // A missing start time reads as 0 and so counts as expired; after a reset upload is
        // allowed, while inside the window a count of 80 refuses the next upload.
        if (!(currentTime - firstTime < 86400000)) {
            resetCycle();
        } else {
            if (!(count < 80)) {
                should = false;
            }
        }
        return should;
    }

    public static boolean checkExceptionHash(String crashHash) {
        boolean report = true;
        currentExceptionHash = crashHash;
        if (!TextUtils.isEmpty(crashHash)) {
            int count = getCountForKey(crashHash);
            // A hash committed three times is refused, yet it still becomes pending, so a later
            // count write adds to it.
            if (count >= 3) {
                report = false;
            }
            Log.d("CrashLogSender", "updateCurrentExceptionHash:" + crashHash + ",report:" + report + ",process:" + uploadCountPreExceptionKey);
        }
        return report;
    }

    protected static void commitExceptionCount() {
        if (!(TextUtils.isEmpty(currentExceptionHash))) {
            int count = getCountForKey(currentExceptionHash);
            count++;
            putCountForKey(currentExceptionHash, count);
            // Clearing keeps a second upload from counting the same crash again.
            currentExceptionHash = null;
        }
    }
}
