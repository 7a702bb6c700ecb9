/*
 * Sends game loading metrics as stat events: copy and init times, init result, error messages,
 * load status and a frame-rate summary. Frame rates are collected in static counters by recordFps
 * and flushed by reportFpsSummary, so all callers share one running window until a summary is
 * sent. Every event goes through the private report helper.
 */
package sg.bigo.game.report;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.Map;

import sg.bigo.game.stats.BaseStatReporter;

public class GameLoadReporter {
  // fps 打点数据
  private static float averageFps = 0;
  private static int sampleCount = 0;
  private static int fpsLess10Count = 0;
  private static int fpsLess20Count = 0;
  private static int fpsLess25Count = 0;

  /**
   * 游戏包在本地的拷贝时间
   */
  public static void reportCopyTime(long copyTime) {
    // Values of zero or less, or above 600000, are dropped rather than reported.
    if (copyTime <= 0 || copyTime > 10 * 60 * 1000) return;
    Map<String, String> map = new ArrayMap<>();
    map.put("copy_time", String.valueOf(copyTime));
    report("050101091", map);
  }

  /**
   * 游戏初始化时间
   */
  public static void reportInitTime(long initTime) {
    // Only values from 1 to 180000 are reported.
    if (initTime <= 0 || initTime > 180 * 1000) return;
    Map<String, String> map = new ArrayMap<>();
    map.put("init_time", String.valueOf(initTime));
    report("050101092", map);
  }

  /**
   * 游戏初始化结果
   */
  public static void reportInitResult(boolean isSuccess) {
    Map<String, String> map = new ArrayMap<>();
    map.put("init_rst", isSuccess ? "1" : "0");
    report("050101093", map);
  }

  public static void reportErrorMsg(String errMsg) {
    Map<String, String> map = new ArrayMap<>();
    map.put("err_msg", errMsg);
    report("050101094", map);
  }

  public static void reportFpsSummary(int type, int VSType) {
    // Needs at least 10 samples and a nonzero average; otherwise nothing is sent and the counters
    // keep growing.
    if (averageFps == 0 || sampleCount < 10) return;

    Map<String, String> map = new ArrayMap<>();
    map.put("fps", String.valueOf(averageFps));
    map.put("type", String.valueOf(type));
    map.put("vstype", String.valueOf(VSType));
    map.put("fps_less10", String.valueOf(fpsLess10Count));
    map.put("fps_less20", String.valueOf(fpsLess20Count));
    map.put("fps_less25", String.valueOf(fpsLess25Count));
    map.put("fps_times", String.valueOf(sampleCount));
    report("050101095", map);

    // Resets the window after sending so the next summary covers only new samples.
    averageFps = 0;
    sampleCount = 0;
    fpsLess10Count = 0;
    fpsLess20Count = 0;
    fpsLess25Count = 0;
  }

  public static void recordFps(int fps) {
    // Running mean without storing samples: with average 30 over 2 samples, a new fps of 15 gives
    // (15 + 60) / 3 = 25.
    averageFps = (((float) fps)+ averageFps * sampleCount ) / ((float) sampleCount + 1);
    sampleCount++;

    // Buckets are exclusive: fps 8 counts only in fpsLess10Count, fps 22 only in fpsLess25Count,
    // and anything above 25 in none.
    if (fps <= 10) fpsLess10Count++;
    else if (fps <= 20) fpsLess20Count++;
    else if (fps <= 25) fpsLess25Count++;
  }

  /**
   * 传递游戏加载状态
   */
  public static void reportLoadStart() {
    // The three load methods share one event and differ only in load_status: 1 start, 2 success, 3
    // fail.
    Map<String, String> map = new ArrayMap<>();
    map.put("load_status", "1");
    report("050101098", map);
  }

  public static void reportLoadSuccess() {
    Map<String, String> map = new ArrayMap<>();
    map.put("load_status", "2");
    report("050101098", map);
  }

  public static void reportLoadFail() {
    Map<String, String> map = new ArrayMap<>();
    map.put("load_status", "3");
    report("050101098", map);
  }


  private static void report(final String eventId, @NonNull Map<String, String> map) {
    StatReporter.reportEvent(eventId, map);
  }
}
