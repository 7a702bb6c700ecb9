/*
 * Finds the current process name and caches it for later calls. It first reads the kernel's
 * cmdline file for this process id, then falls back to searching the running app processes
 * reported by ActivityManager. A null or empty result is not kept as a cached name, so the next
 * call tries the lookup again.
 */
package sg.bigo.performance.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

import sg.bigo.common.IoUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ProcessUtils {
    /**
     * Volatile so the unlocked first check sees a name written by another thread.
     */
    private static volatile String processName;
    @CheckResult
    @Nullable
    public static final String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            synchronized (ProcessUtils.class) {
                // Rechecked under the lock so threads that waited do not repeat the lookup.
                if (TextUtils.isEmpty(processName)) {
                    int pid = android.os.Process.myPid();
                    String processNameFromProc = readProcCmdline(pid);

                    if (!TextUtils.isEmpty(processNameFromProc)) {
                        processName = processNameFromProc;
                    } else {
                        processName = findProcessName(pid);
                    }
                }

            }
        }
        return processName;
    }
    @Nullable
    private static final String findProcessName(int pid) {
        ActivityManager activityManager = (ActivityManager) MonitorManager.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
        try {
            runningAppProcesses = activityManager.getRunningAppProcesses();
        } catch (Throwable ignored) {
        }
        if (runningAppProcesses != null) {
            // Returns the name of the entry with this pid; no match, or a failed query, gives
            // null.
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }
    @Nullable
    private static String readProcCmdline(int pid) {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/" + pid + "/cmdline");
            br = new BufferedReader(fr);
            // String.trim removes every char up to U+0020, so trailing NUL characters go too. An
            // empty file makes readLine return null, and the exception that follows is caught, so
            // null is returned.
            return br.readLine().trim();
        } catch (Exception ignored) {

        } finally {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(fr);
        }
        return null;
    }
}
