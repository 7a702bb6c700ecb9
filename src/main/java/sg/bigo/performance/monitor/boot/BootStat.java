/*
 * Holds one boot measurement and turns it into a flat string map for reporting. While boot runs,
 * appendMessage and appendPage build semicolon-separated logs, and t0, t1 and t2 are stored as
 * elapsed-realtime values. end must run before toMap, since it rebases the timestamps, copies the
 * logs into message and activities and clears the builders. Two static flags shared by all
 * instances track whether boot measurement is over and whether the start was cold, and
 * createFailStat builds a smaller failure map from only an end type and those flags.
 */
package sg.bigo.performance.monitor.boot;

import android.os.Looper;
import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

import sg.bigo.performance.base.MonitorEvent;
import sg.bigo.performance.monitor.MonitorManager;
import sg.bigo.performance.monitor.block.BlockStat;

public class BootStat extends MonitorEvent {
    /**
     * t0 t1 t2结束类型 - 正常结束.
     */
    public static final int END_TYPE_NORMAL = 1;
    /**
     * t0 t1 t2结束类型 - 超时.
     */
    public static final int END_TYPE_TIMEOUT = 2;
    /**
     * t0 t1 t2结束类型 - java崩溃.
     */
    public static final int END_TYPE_JAVA_CRASH = 3;
    /**
     * t0 t1 t2结束类型 - native崩溃.
     */
    public static final int END_TYPE_NATIVE_CRASH = 4;
    /**
     * t0 t1 t2结束类型 - ANR.
     */
    public static final int END_TYPE_ANR = 5;
    /**
     * t0 t1 t2结束类型 - 其他地方kill.
     */
    public static final int END_TYPE_KILL = 6;
    /**
     * t0 t1 t2结束类型 - service绑定失败或未绑定.
     */
    public static final int END_TYPE_SERVICE_BIND_FAILED = 7;
    /**
     * t0 t1 t2结束类型 - 没有适合的Activity, 入后台.
     */
    public static final int END_TYPE_ENTER_BACKGROUND = 8;
    public static final String IS_FIRST_START = "is_first_start";
    /**
     * Static and shared by every monitor instance; once true, lifecycle callbacks stop appending
     * and BootMonitor.start declines to run.
     */
    public static volatile boolean sBootCompleted = false;
    public static volatile boolean sIsColdBoot = true;
    public long processStart;
    public long t0;
    public long t1;
    public long t2;
    public long appStartTime;
    public String endPoint;
    public boolean isColdBoot = false;
    public String firstActivity;
    public boolean isFirstBoot = true;
    public int endType;
    public String message;
    public String layout = "";
    public String activities;
    public StringBuilder messageStat = new StringBuilder(512);
    public StringBuilder activityStat = new StringBuilder(64);
    private long pageStartTime = 0;

    public static Map<String, String> createFailStat(int endType) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("status", "fail");
        result.put("boot_end_type", String.valueOf(endType));
        // Reads and clears the first-start preference, so only the first map or end() call made
        // while the preference is unset reports true.
        boolean isFirstBoot = MonitorManager.getBooleanPref(IS_FIRST_START, true);
        if (isFirstBoot) {
            MonitorManager.putBooleanPref(IS_FIRST_START, false);
        }
        result.put("boot_is_first", Boolean.toString(isFirstBoot));
        result.put("boot_cold_boot", Boolean.toString(sIsColdBoot));
        return result;
    }

    @Override protected String getTitle() {
        return "Boot";
    }

    public void appendMessage(String message) {
        messageStat.append(message).append(";");
    }

    public void appendPage(String page, String type) {
        // c : created
        // s : visible
        // r : resumed
        // p : paused
        // st : stopped
        if (pageStartTime == 0) {
            // The first recorded page event sets the zero point; e.g. events at 5000 and 5120 ms
            // give 'Main,0,c;' then 'Main,120,r;'.
            pageStartTime = SystemClock.elapsedRealtime();
        }
        activityStat.append(page)
                .append(",")
                .append(SystemClock.elapsedRealtime() - pageStartTime)
                .append(",")
                .append(type)
                .append(";");
    }

    public void end() {
        // Cold boots are measured from appStartTime and other boots from t0, and processStart is
        // captured before t0 is rebased. E.g. a cold boot with appStartTime 1000, t0 1800, t1 1900
        // and t2 2500 gives 800, 900 and 1500, while a warm boot always gives t0 0.
        processStart = sIsColdBoot ? appStartTime : t0;
        t0 -= processStart;
        t1 -= processStart;
        t2 -= processStart;
        isColdBoot = sIsColdBoot;
        // Consumes the same first-start preference as createFailStat.
        isFirstBoot = MonitorManager.getBooleanPref(IS_FIRST_START, true);
        if (isFirstBoot) {
            MonitorManager.putBooleanPref(IS_FIRST_START, false);
        }
        message = messageStat.toString();
        messageStat.setLength(0);
        activities = activityStat.toString();
        activityStat.setLength(0);
    }

    public Map<String, String> toMap() {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("boot_process_start", Long.toString(processStart));
        result.put("boot_t0", Long.toString(t0));
        result.put("boot_t1", Long.toString(t1));
        result.put("boot_t2", Long.toString(t2));
        result.put("boot_endpoint", endPoint);
        result.put("boot_cold_boot", Boolean.toString(isColdBoot));
        result.put("boot_is_first", Boolean.toString(isFirstBoot));
        result.put("boot_end_type", String.valueOf(endType));
        result.put("message", message);
        result.put("pages", activities);
        // Timeouts and background exits are reported as failures, with the main thread's state and
        // stack captured when toMap runs rather than when boot ended; is_bg is true when no
        // activity was created before the end.
        if (endType == BootStat.END_TYPE_TIMEOUT || endType == BootStat.END_TYPE_ENTER_BACKGROUND) {
            result.put("status", "fail");
            Thread mainThread = Looper.getMainLooper().getThread();
            result.put("thread_state", mainThread.getState().name());
            StackTraceElement[] elements = mainThread.getStackTrace();
            result.put("block_stack", BlockStat.getStackTrace(elements));
            result.put("block_tag", BlockStat.getHashTag(elements));
            result.put("is_bg", String.valueOf(firstActivity == null));
        } else {
            result.put("status", "suc");
        }
        return result;
    }
}
