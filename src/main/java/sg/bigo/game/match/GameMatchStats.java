/*
 * Keeps one static start time and reports match-screen events to StatsDispatcher, each tagged with
 * an action code: 1 on entering, 2 on leaving and 3 for the result. reportEnterMatch should run
 * first, because it sets the time that every later report's stay_time is measured from.
 */
package sg.bigo.game.match;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;

import java.util.Map;

import sg.bigo.game.report.StatsDispatcher;

public class GameMatchStats {

    private static long startTime;
    private static int playerCount;
    private static int gameMode;

    /**
     * Milliseconds since the last reportEnterMatch, on the elapsedRealtime clock so wall-clock
     * changes don't skew it.
     */
    private static long getStayTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    public static void reportEnterMatch() {
        startTime = SystemClock.elapsedRealtime();
        reportEvent(1);
    }

    public static void reportLeaveMatch() {
        reportEvent(2);
    }

    public static void reportMatchResult() {
        reportEvent(3);
    }

    private static void reportEvent(int action) {
        Map<String, String> info = new ArrayMap<>();
        info.put("Action", String.valueOf(action));
        info.put("Source", "1");
        info.put("stay_time", String.valueOf(getStayTime()));
        info.put("Player_count", String.valueOf(playerCount));
        info.put("GameMode", String.valueOf(gameMode));
        StatsDispatcher.report("0109001", info);
    }

}
