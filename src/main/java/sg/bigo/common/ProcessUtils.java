/*
 * Finds the current process's name, first from /proc/<pid>/cmdline and then from the
 * ActivityManager's running process list, and caches it in a volatile field. isMainProcess and
 * isServiceProcess classify such names by their colon-separated suffix.
 */
package sg.bigo.common;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class ProcessUtils {

    @Nullable
    private static volatile String cachedProcessName = null;

    @CheckResult
    @Nullable
    public static final String getProcessName() {
        // Checked again inside the lock so only one thread does the lookup; a null or empty result
        // is not treated as cached, so later calls retry.
        if (TextUtils.isEmpty(cachedProcessName)) {
            synchronized (ProcessUtils.class) {
                if (TextUtils.isEmpty(cachedProcessName)) {
                    final int pid = android.os.Process.myPid();
                    final String processName = readCmdlineByPid(pid);//first try faster way
                    if (!TextUtils.isEmpty(processName)) {
                        cachedProcessName = processName;
                    } else {
                        cachedProcessName = findProcessNameByPid(pid);
                    }
                }
            }
        }
        return cachedProcessName;
    }

    @Nullable
    private static final String findProcessNameByPid(final int pid) {
        final ActivityManager am = (ActivityManager) AppState.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
        try {
            // Any failure of the query is swallowed, leaving the list null and the result null.
            runningAppProcesses = am.getRunningAppProcesses();
        } catch (Throwable all) {
            // ignored, fall through to the null result
        }
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    @Nullable
    private static String readCmdlineByPid(final int pid) {
        String ret = null;
        BufferedReader in = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader("/proc/" + pid + "/cmdline");
            in = new BufferedReader(fileReader);
            // readLine returns null for an empty file, so the NullPointerException is caught below
            // and null is returned; trim strips the trailing NUL bytes that cmdline uses as
            // separators.
            ret = in.readLine().trim();
        } catch (Exception e) {
            // unreadable cmdline, return null
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(fileReader);
        }
        return ret;
    }

    public static boolean isMainProcess(@Nullable final String processName) {
        // Null counts as the main process; for example, com.app is main while com.app:push is not.
        return processName == null || !processName.contains(":");
    }

    @Deprecated
    public static boolean isServiceProcess(@Nullable final String processName) {
        return processName != null && processName.endsWith(":service");
    }
}
