/*
 * Reports app launch data: whether this run is a new install or an upgrade, and how long the app
 * stayed in use. Foreground time is summed by LaunchLifecycleCallback once startLifecycleListener
 * registers it, and reportStayTime runs 30 seconds after the app goes to the background unless it
 * returns first. Durations use elapsedRealtime, so wall-clock changes do not affect them.
 */
package sg.bigo.game.report;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppState;
import sg.bigo.common.AppUtils;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.game.utils.AccountPrefs;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.blivestat.SdkContextHolder;

public class LaunchReporter {
    static final String TAG = "LaunchReporter";

    public static boolean isStarted = false;

    /**
     * 应用启动时间戳
     */
    public static long appStartTime = SystemClock.elapsedRealtime();

    /**
     * 登录时间戳
     */
    public static long loginTimeMillis = System.currentTimeMillis();

    /**
     * APP在前台的起始时间戳，在onEnterForeground时更新
     */
    static long foregroundStartTime = SystemClock.elapsedRealtime();

    /**
     * APP累计前台时长
     */
    static long foregroundTotalMs;

    static boolean isForeground;
    /**
     * The same Runnable instance is posted and removed, which is what lets onFirstStart cancel it.
     */
    static Runnable backgroundTimeoutTask = LaunchReporter::reportStayTime;

    /**
     * 在后台线程检查并上报是否为新安装或升级
     */
    public static void reportNewInstall() {
        TaskExecutor.getInstance().execute(TaskType.BACKGROUND, () -> {
            int newInstall = checkInstallState();
            // -1 means the same version as last run, so nothing is reported.
            if (newInstall != -1) {
                Map<String, String> map = new HashMap();
                map.put("new_install", String.valueOf(newInstall));
                SdkContextHolder.getInstance().reportImmediately("0100001", map);
            }
        });
    }

    /**
     * 汇报应用在前台的停留时长
     * app_staytime1，APP在前台的停留时长
     * app_staytime2，从应用启动时开始的时长
     * login_timestamp，用户登录APP的时间戳
     * 汇报时机：APP进入后台等待30秒后
     */
    public static void reportStayTime() {
        // Includes the current stretch when still in the foreground; a report made while
        // backgrounded uses only the stored total.
        if (isForeground) {
            foregroundTotalMs += SystemClock.elapsedRealtime() - foregroundStartTime;
        }
        Map<String, String> map = new HashMap();
        map.put("app_staytime2", String.valueOf(SystemClock.elapsedRealtime() - appStartTime));
        map.put("app_staytime1", String.valueOf(foregroundTotalMs));
        map.put("login_timestamp", String.valueOf(loginTimeMillis));
        SdkContextHolder.getInstance().reportImmediately("0100004", map);
    }

    private static int checkInstallState() {
        String apkVersionName = AppUtils.getVersionName();
        int apkVersionCode = AppUtils.getVersionCode();
        String curVersionName = AccountPrefs.getVersionName();
        int curVersionCode = AccountPrefs.getVersionCode();
        // Stores this build's version before comparing, so the next launch sees it as unchanged.
        AccountPrefs.setVersionName(apkVersionName);
        AccountPrefs.setVersionCode(apkVersionCode);
        LevelLogFacade.debug(TAG, "apkVersionName=" + apkVersionName + ", curVersionName=" + curVersionName + ", apkVersionCode=" + apkVersionCode + ", curVersionCode=" + curVersionCode);
        // 0 when no stored version exists, 1 when the name or code differs, -1 otherwise; stored
        // code 5 with apk code 6 gives 1.
        if (curVersionName.equals("ConfigFileNotExist")) {
            return 0;
        } else {
            return !apkVersionName.equals(curVersionName) || apkVersionCode != curVersionCode ? 1 : -1;
        }
    }



    public static void startLifecycleListener() {
        isStarted = true;
        AppState.registerCallback(new LaunchLifecycleCallback());
    }
}
