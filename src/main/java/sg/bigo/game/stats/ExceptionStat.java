package sg.bigo.game.stats;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.game.report.StatReporter;

/**
 * Game exceptions seen during play, e.g. script errors, with how many occurred in which room.
 */
public class ExceptionStat {
    public static void report(String opt, String count, String roomId, String gameId) {
        Map<String, String> info = new HashMap<>();
        info.put("opt", opt);
        info.put("count", count);
        info.put("room_id", roomId);
        info.put("game_id", gameId);
        StatReporter.report("050101099", info);
    }
}
