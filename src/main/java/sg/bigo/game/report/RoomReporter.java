/*
 * Sends room enter, re-enter, error, leave and exit events under one event id, using action codes
 * 0, 1, 2, 3 and 4, plus a separate usage event on exit. The static roomId and role remember the
 * last entry. Leave and error reports go out only when they match that entry, and reportExit
 * clears it. micUsed and speakUsed are set on a fresh entry and can be raised by the mark methods
 * until exit sends them.
 */
package sg.bigo.game.report;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.game.room.Role;
import sg.bigo.live.room.RoomConstants;
import sg.bigo.sdk.blivestat.SdkContextHolder;

public class RoomReporter {
    private static long roomId;
    private static Role role;
    private static boolean micUsed;
    private static boolean speakUsed;

    /**
     * 用户进入房间时的埋点
     */
    public static void reportEnter(final long roomId, final Role role, boolean mock, boolean autoCloseMic) {
        // Returns before touching any state while a current room is valid, whereas reportExit
        // requires a valid room.
        if (RoomConstants.currentRoom().isValid()) {
            return;
        }
        // Re-entry means the same room id and role as the last entry. Entering room 5 as Player
        // twice sends action 1 the second time; after reportExit, roomId is 0, so entering room 5
        // again sends action 0.
        boolean reenter = RoomReporter.roomId == roomId && RoomReporter.role == role;
        RoomReporter.roomId = roomId;
        RoomReporter.role = role;

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("action", reenter ? "1" : "0");
        infoMap.put("roomid", String.valueOf(roomId));
        infoMap.put("role", roleCode(role));
        SdkContextHolder.getInstance().reportEvent("050101096", infoMap);

        // The usage flags are reset only on a fresh entry, so marks made before a re-entry are
        // kept.
        if(!reenter){
            micUsed = mock;
            speakUsed = !autoCloseMic;
        }
    }

    /**
     * 用户离开房间时的埋点
     */
    public static void reportLeave(final long roomId, final Role role) {
        if (RoomReporter.roomId != roomId || RoomReporter.role != role) {
            return;
        }

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("action", String.valueOf(3));
        infoMap.put("roomid", String.valueOf(roomId));
        infoMap.put("role", roleCode(role));
        SdkContextHolder.getInstance().reportEvent("050101096", infoMap);
    }

    /**
     * 进入房间后, 在用户进入失败时的埋点.
     */
    public static void reportError(long roomId, Role role, int errCode) {
        if (RoomReporter.roomId != roomId || RoomReporter.role != role) {
            return;
        }

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("action", String.valueOf(2));
        infoMap.put("roomid", String.valueOf(roomId));
        infoMap.put("role", roleCode(role));
        infoMap.put("error", String.valueOf(errCode));
        SdkContextHolder.getInstance().reportEvent("050101096", infoMap);
    }

    public static void reportExit() {
        if (!RoomConstants.currentRoom().isValid()) {
            return;
        }
        //上报麦克风/发言使用情况
        reportUsage();

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("action", String.valueOf(4));
        infoMap.put("roomid", String.valueOf(roomId));
        infoMap.put("role", roleCode(role));
        SdkContextHolder.getInstance().reportEvent("050101096", infoMap);

        // Once cleared, leave and error reports for the old room are ignored, and the next entry
        // counts as fresh.
        roomId = 0;
        role = null;
    }
    
    public static void markMicUsed(){
        micUsed = true;
    }

    public static void markSpeakUsed() { speakUsed = true; }
    
    private static void reportUsage(){
        Map<String, String> infoMap = new HashMap<>();
        // The encoding is the reverse of the boolean: true is sent as "0" and false as "1".
        infoMap.put("mic_used", micUsed ? "0" : "1");
        infoMap.put("speak_used", speakUsed ? "0" : "1");
        infoMap.put("roomid", String.valueOf(roomId));
        infoMap.put("role", roleCode(role));
        SdkContextHolder.getInstance().reportEvent("050101097", infoMap);
    }

    /**
     * Null, and any role other than Player or Audience, map to an empty string.
     */
    private static String roleCode(Role role){
        if (role == null)
            return "";
        switch (role){
            case Player: return "0";
            case Audience: return "1";
            default: return "";
        }
    }
}
