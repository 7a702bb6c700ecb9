/*
 * Reports enter, error, exit and leave actions for a game room, plus whether the mic and speak
 * buttons were used. Static roomId and role remember the last entry: reportEnter compares against
 * them to tell a reconnect from a fresh start, reportExit and reportError only fire for that same
 * pair, and reportLeave sends the final events and clears them. Enter reports only while the room
 * state is not valid, and leave only while it is.
 */
package sg.bigo.game.report;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.game.room.Role;
import sg.bigo.live.room.RoomConstants;
import sg.bigo.sdk.blivestat.SdkContextHolder;

public class RoleReporter {
  private static long roomId;
  private static Role role;
  private static boolean micUsed;    // 麦克风按钮是否有打开过
  private static boolean speakUsed;  // 发言按钮是否有打开过

  /**
   * 进入游戏时，上报角色。同时，判断该角色是否和上轮重连的角色相同。
   * 如果相同，则认为是重连的；如果不同，则认为是全新开始的。
   */
  public static void reportEnter(long inRoomId, Role inRole, boolean hasMicPermission,
      boolean hasSpeakPermission) {
    //房间状态有效时不打该点
    if (RoomConstants.getRoomState().isValid()) return;
    // A reconnect is the same room id and the same role as the last entry; room 42 as Player twice
    // in a row gives action 1.
    final boolean isContinue = (roomId == inRoomId && role == inRole);
    roomId = inRoomId;
    role = inRole;

    Map<String, String> map = new HashMap<>();
    map.put("action", isContinue ? "1" : "0");
    map.put("roomid", String.valueOf(inRoomId));
    map.put("role", roleToCode(inRole));
    SdkContextHolder.getInstance().reportImmediately("050101096", map);

    // 如果不是重连，记录麦克风和说话按钮的初始状态
    if (!isContinue) {
      RoleReporter.micUsed = hasMicPermission;
      RoleReporter.speakUsed = !hasSpeakPermission;
    }
  }

  /**
   * 上报退出（action 3），仅当房间和角色与当前记录的一致时上报。
   */
  public static void reportExit(long inRoomId, Role inRole) {
    // Skips calls for any other room or role; after reportLeave clears the pair, only room 0 with
    // a null role passes.
    if (roomId != inRoomId || role != inRole) return;
    Map<String, String> map = new HashMap<>();
    map.put("action", "3");
    map.put("roomid", String.valueOf(inRoomId));
    map.put("role", roleToCode(inRole));
    SdkContextHolder.getInstance().reportImmediately("050101096", map);
  }

  public static void reportError(long inRoomId, Role inRole, int errorCode) {
    if (roomId != inRoomId || role != inRole) return;
    Map<String, String> map = new HashMap<>();
    map.put("action", "2");
    map.put("roomid", String.valueOf(inRoomId));
    map.put("role", roleToCode(inRole));
    map.put("error", String.valueOf(errorCode));
    SdkContextHolder.getInstance().reportImmediately("050101096", map);
  }

  /*
   * 上层退出游戏时调用，否则相同的roomId和role再次开始，会被认为是续上以前的。同时，还处理
   * 麦克风和说话上报。
   */
  public static void reportLeave() {
    //仅在房间状态有效时打该点
    if (!RoomConstants.getRoomState().isValid()) return;

    // Usage is sent before the leave event and before the pair is cleared, so both carry the same
    // room and role.
    reportMicSpeakUsage();

    Map<String, String> map = new HashMap<>();
    map.put("action", "4");
    map.put("roomid", String.valueOf(roomId));
    map.put("role", roleToCode(role));
    SdkContextHolder.getInstance().reportImmediately("050101096", map);

    roomId = 0;
    role = null;
  }

  /**
   * 当有点麦克风请求时，要把标志置为真。表示点过麦克风。
   */
  public static void markMicUsed() {
    micUsed = true;
  }

  /**
   * 当有点speak开关时，要把标志置为真。表示点过说话开关。
   */
  public static void markSpeakUsed() {
    speakUsed = true;
  }

  private static void reportMicSpeakUsage() {
    Map<String, String> map = new HashMap<>();
    map.put("mic_used", micUsed ? "1" : "0");
    map.put("speak_used", speakUsed ? "1" : "0");
    map.put("roomid", String.valueOf(roomId));
    map.put("role", roleToCode(role));
    SdkContextHolder.getInstance().reportImmediately("050101097", map);
  }

  private static String roleToCode(Role role) {
    String s;
    // null and any role other than Player or Audience map to an empty string.
    if (role == null) s = "";
    else
      switch (role) {
        case Player:
          s = "0";
          break;
        case Audience:
          s = "1";
          break;
        default:
          s = "";
      }
    return s;
  }
}
