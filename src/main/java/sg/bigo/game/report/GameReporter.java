/*
 * Builds stat events for network state and for a dialog's show and select outcome, each as a
 * string map sent through BaseStatReporter. The two network methods send the same event id with
 * the same keys, the second adding a reason.
 */
package sg.bigo.game.report;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.Map;

import sg.bigo.game.stats.BaseStatReporter;

public class GameReporter {
  /**
   * 网络状态上报
   * 
   * @param registerSucc 是否注册成功
   * @param rtt rtt
   * @param skipQueueSize 跳过队列的队列长度
   * @param normalQueueSize 正常队列的队列长度
   */
  public static void reportNetwork(boolean registerSucc, int rtt, int skipQueueSize,
      int normalQueueSize, long roomId) {
    Map<String, String> m = new ArrayMap<>();
    // Booleans are sent as "1" or "0", numbers as their decimal strings.
    m.put("net_conn", registerSucc ? "1" : "0");
    m.put("rtt", String.valueOf(rtt));
    m.put("skip_req", String.valueOf(skipQueueSize));
    m.put("normal_req", String.valueOf(normalQueueSize));
    m.put("room_id", String.valueOf(roomId));
    report("050101100", m);
  }

  /**
   * 网络状态上报
   * 
   * @param registerSucc 是否注册成功
   * @param rtt rtt
   * @param skipQueueSize 跳过队列的队列长度
   * @param normalQueueSize 正常队列的队列长度
   * @param reason 原因
   */
  public static void reportNetworkWithReason(boolean registerSucc, int rtt, int skipQueueSize,
      int normalQueueSize, String reason, long roomId) {
    Map<String, String> m = new ArrayMap<>();
    m.put("net_conn", registerSucc ? "1" : "0");
    m.put("rtt", String.valueOf(rtt));
    m.put("skip_req", String.valueOf(skipQueueSize));
    m.put("normal_req", String.valueOf(normalQueueSize));
    // The reason string is put as given; it is the only field not converted from a primitive.
    m.put("reason", reason);
    m.put("room_id", String.valueOf(roomId));
    report("050101100", m);
  }

  /**
   * 上报弹窗已展示
   */
  public static void reportShow() {
    Map<String, String> m = new ArrayMap<>();
    // reportShow and reportSelect share one event: is_show 1 marks a shown dialog, while is_show 0
    // comes with the select flag.
    m.put("is_show", "1");
    report("050101101", m);
  }

  /**
   * 上报弹窗未展示及选择结果
   *
   * @param isSelect 是否选中
   */
  public static void reportSelect(boolean isSelect) {
    Map<String, String> m = new ArrayMap<>();
    m.put("is_show", "0");
    m.put("select", isSelect ? "1" : "0");
    report("050101101", m);
  }

  private static void report(final String eventId, @NonNull Map<String, String> map) {
    BaseStatReporter.reportEvent(eventId, map);
  }
}
