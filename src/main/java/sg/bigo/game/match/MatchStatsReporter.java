/*
 * Reports match-flow statistics: starting a match records a start time, and each event goes to
 * StatReporter with the time since that start, the player count and the game mode.
 */
package sg.bigo.game.match;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;

import java.util.Map;

import sg.bigo.game.report.StatReporter;

public class MatchStatsReporter {

    private static int playerCount;

    private static int gameMode;

    private static long startTime;


    private static long getStayTime() {
        // Uses the monotonic clock, so the start event itself reports about zero.
        return SystemClock.elapsedRealtime() - startTime;
    }

    public static void reportMatchStart() {
        // Must run before cancel or end so their stay_time measures this match.
        startTime = SystemClock.elapsedRealtime();
        reportEvent(1);
    }

    public static void reportMatchCancel() {
        reportEvent(2);
    }

    public static void reportMatchEnd() {
        reportEvent(3);
    }


    /**
     * eventId is 1 for start, 2 for cancel and 3 for end.
     */
    private static void reportEvent(int eventId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("Action", String.valueOf(eventId));
        params.put("Source", "1");
        params.put("stay_time", String.valueOf(getStayTime()));
        params.put("Player_count", String.valueOf(playerCount));
        params.put("GameMode", String.valueOf(gameMode));
        StatReporter.report("0109001", params);
    }
}
