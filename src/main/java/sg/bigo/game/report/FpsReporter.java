/*
 * Collects frame-rate samples in static counters and sends them, along with load, init and error
 * events, to the stats SDK. recordFps keeps a running mean and three bucket counts. reportFps
 * sends them with the caller's state and type, then zeroes every counter so the next window starts
 * fresh. The counters are static, so samples from all callers land in the same window.
 */
package sg.bigo.game.report;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.Map;

import sg.bigo.sdk.blivestat.SdkContextHolder;

/**
 * Fps相关的监控和埋点
 */
public class FpsReporter {
    /**
     * Running mean of the samples since the last successful reportFps, kept as a float so
     * fractions survive.
     */
    private static float fps;
    private static int frameCount = 0;
    /**
     * A sample counts only in the lowest bucket it fits, so fpsUnder20 holds samples 11–20 and
     * fpsUnder25 holds 21–25. Samples above 25 are counted only in frameCount.
     */
    private static int fpsUnder10 = 0;
    private static int fpsUnder20 = 0;
    private static int fpsUnder25 = 0;

    /**
     * 复制资源耗时
     */
    public static void reportCopyTime(long timeInMs) {
        // Durations of zero or less, or over 600000 ms (ten minutes), are not reported.
        if (timeInMs <= 0 || timeInMs > 600000L)
            return;
        Map<String, String> info = new ArrayMap<>();
        info.put("copy_time", String.valueOf(timeInMs));
        report("050101091", info);
    }

    /**
     * 上报初始化时间
     */
    public static void reportInitTime(long timeInMs) {
        // The init limit is 180000 ms, three minutes; values outside it send nothing.
        if (timeInMs <= 0 || timeInMs > 180000L)
            return;
        Map<String, String> info = new ArrayMap<>();
        info.put("init_time", String.valueOf(timeInMs));
        report("050101092", info);
    }

    /**
     * 上报初始化结果
     */
    public static void reportInitResult(boolean success) {
        Map<String, String> info = new ArrayMap<>();
        info.put("init_rst", success ? "1" : "0");
        report("050101093", info);
    }

    /**
     * 上报出错
     */
    public static void reportError(String errMsg) {
        Map<String, String> info = new ArrayMap<>();
        info.put("err_msg", errMsg);
        report("050101094", info);
    }

    /**
     * 上报FPS, 采样不足 10 次或平均值为 0 时不上报
     */
    public static void reportFps(int state, int vstype) {
        // Counters are left untouched when skipping, so samples carry over into the next call.
        if (fps == 0 || frameCount < 10) {
            return;
        }
        Map<String, String> info = new ArrayMap<>();
        info.put("fps", String.valueOf(fps));
        info.put("type", String.valueOf(state));
        info.put("vstype", String.valueOf(vstype));
        info.put("fps_less10", String.valueOf(fpsUnder10));
        info.put("fps_less20", String.valueOf(fpsUnder20));
        info.put("fps_less25", String.valueOf(fpsUnder25));
        info.put("fps_times", String.valueOf(frameCount));
        report("050101095", info);

        // The reset happens only after a send, which starts a new sampling window.
        fps = 0;
        frameCount = 0;
        fpsUnder10 = 0;
        fpsUnder20 = 0;
        fpsUnder25 = 0;
    }

    public static void recordFps(int fpsPoint){
        //计算 fps 平均值
        fps = (fps * frameCount + fpsPoint) / (frameCount + 1);
        frameCount += 1;
        //比例统计
        if (fpsPoint <= 10)
            fpsUnder10 ++;
        else if (fpsPoint <= 20)
            fpsUnder20 ++;
        else if (fpsPoint <= 25)
            fpsUnder25 ++;
    }

    /**
     * 上报游戏加载开始时候的埋点
     */
    public static void reportLoadStart(){
        Map<String, String> info = new ArrayMap<>();
        info.put("load_status", "1");
        report("050101098", info);
    }

    /**
     * 上报游戏加载完成时候的埋点
     */
    public static void reportLoadDone(){
        Map<String, String> info = new ArrayMap<>();
        info.put("load_status", "2");
        report("050101098", info);
    }

    /**
     * 上报游戏加载失败时的埋点
     */
    public static void reportLoadFailed(){
        Map<String, String> info = new ArrayMap<>();
        info.put("load_status", "3");
        report("050101098", info);
    }

    private static void report(final String eventId, @NonNull final Map<String, String> info){
        SdkContextHolder.getInstance().reportEvent(eventId, info);
    }
}
