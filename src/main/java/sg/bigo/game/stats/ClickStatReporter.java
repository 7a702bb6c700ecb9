package sg.bigo.game.stats;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.game.report.StatReporter;

/**
 * Friend and invite clicks. A plain click is sent under its own event id with no values.
 */
public class ClickStatReporter {

    public static void report(String eventId) {
        StatReporter.report(eventId, new HashMap<>());
    }

    public static void reportClick(String eventId) {
        report(eventId);
    }

    /**
     * Add-friend click on a user, with where the dialog was opened from.
     */
    public static void reportClick(int uid, int from) {
        Map<String, String> info = new HashMap<>();
        info.put("uid", String.valueOf(uid & 0xFFFFFFFFL));
        info.put("from", String.valueOf(from));
        StatReporter.report("0108011", info);
    }

    public static void reportAddFriendSource(int source) {
        Map<String, String> info = new HashMap<>();
        info.put("source", String.valueOf(source));
        StatReporter.report("0108008", info);
    }

    public static void reportAddResult(boolean success) {
        Map<String, String> info = new HashMap<>();
        info.put("result", success ? "1" : "0");
        StatReporter.report("0108012", info);
    }

    public static void reportGameInvite(int action, int gameType) {
        Map<String, String> info = new HashMap<>();
        info.put("action", String.valueOf(action));
        info.put("game_type", String.valueOf(gameType));
        StatReporter.report("0108002", info);
    }

    /**
     * type 1 enters a game of the given type, type 0 a friend game with the given friend count.
     */
    public static void reportEnterGame(int type, int value) {
        Map<String, String> info = new HashMap<>();
        info.put("type", String.valueOf(type));
        info.put("value", String.valueOf(value));
        StatReporter.report("0108015", info);
    }

    public static void reportHostGameStart(int gameFrom, int invitingFrom) {
        Map<String, String> info = new HashMap<>();
        info.put("game_from", String.valueOf(gameFrom));
        info.put("inviting_from", String.valueOf(invitingFrom));
        StatReporter.report("0108016", info);
    }

    /**
     * type 1 starts with a teammate, 2 starts alone, 3 leaves the room.
     */
    public static void reportInvite(int inviteCount, int type) {
        Map<String, String> info = new HashMap<>();
        info.put("invite_count", String.valueOf(inviteCount));
        info.put("type", String.valueOf(type));
        StatReporter.report("0108017", info);
    }
}
