/*
 * Sends game and room analytics events. Each static method builds a fresh ArrayMap of string
 * parameters from its arguments and hands it, with a fixed event id, to the inherited report
 * method. Calls share no state and need no order. Numbers are written with String.valueOf, and
 * booleans as "1" or "0".
 */
package sg.bigo.game.gameplayer.helper;

import android.support.v4.util.ArrayMap;

import java.util.Map;

import sg.bigo.game.stats.BaseStatReporter;

/**
 * For game common report
 */
public class GameEventReport extends BaseStatReporter {
    /**
     * Same keys as reportGameModeEnd. Only the event id differs, so callers pick the method by the
     * moment being recorded.
     */
    public static void reportGameModeStay(int action, int gameType, int stayTime) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", String.valueOf(action));
        params.put("game_mode", String.valueOf(gameType));
        params.put("stay_time", String.valueOf(stayTime));
        report("0105001", params);
    }

    public static void reportGameLoading(int loadingTime, int createType) {
        Map<String, String> params = new ArrayMap<>();
        params.put("loading_time", String.valueOf(loadingTime));
        params.put("game_create_type", String.valueOf(createType));
        report("0105002", params);
    }

    public static void reportRoomAction(int action, long roomId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", String.valueOf(action));
        params.put("room_id", String.valueOf(roomId));
        report("0105003", params);
    }

    /**
     * Emotion and chat ids are optional: a value of zero or below leaves its key out, so emotionId
     * 5 with chatId 0 sends only emotion_id.
     */
    public static void reportEmotionChat(int action, int gameType, long roomId, int emotionId, int chatId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", String.valueOf(action));
        params.put("room_id", String.valueOf(roomId));
        params.put("game_mode", String.valueOf(gameType));
        if (emotionId > 0) {
            params.put("emotion_id", String.valueOf(emotionId));
        }
        if (chatId > 0) {
            params.put("chat_id", String.valueOf(chatId));
        }
        report("0105004", params);
    }

    public static void reportRoomStayTime(int action, long stayTime, int gameType, long roomId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", String.valueOf(action));
        params.put("game_mode", String.valueOf(gameType));
        // Converts milliseconds to whole seconds by truncating integer division: a stayTime of
        // 4500 is sent as 4, and anything under 1000 as 0.
        params.put("stay_time", String.valueOf(stayTime / 1000));
        params.put("room_id", String.valueOf(roomId));
        report("0105005", params);
    }

    public static void reportGameModeEnd(int action, int gameType, int stayTime) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", String.valueOf(action));
        params.put("game_mode", String.valueOf(gameType));
        params.put("stay_time", String.valueOf(stayTime));
        report("0105006", params);
    }

    public static void reportRoomEnd(int action, long roomId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", String.valueOf(action));
        params.put("room_id", String.valueOf(roomId));
        report("0105007", params);
    }

    public static void reportGameAction(int action) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", String.valueOf(action));
        report("0105008", params);
    }

    public static void reportRoomExit(long roomId, int audience, int exitWay, boolean voiceOn, boolean speaker) {
        Map<String, String> params = new ArrayMap<>();
        params.put("room_id", String.valueOf(roomId));
        // The audience argument is sent under the uid key.
        params.put("uid", String.valueOf(audience));
        params.put("exit_way", String.valueOf(exitWay));
        params.put("voice", voiceOn ? "1" : "0");
        params.put("speaker", speaker ? "1" : "0");
        report("0106001", params);
    }

    /**
     * The action argument goes under the guide key, and the event id has a different prefix from
     * the other game and room events here.
     */
    public static void reportGuideShown(int action) {
        Map<String, String> params = new ArrayMap<>();
        params.put("guide", String.valueOf(action));
        report("0102004", params);
    }
}
