package sg.bigo.game.stats;

import java.util.Map;

import sg.bigo.sdk.blivestat.SdkContextHolder;

/**
 * Sends the service's statistics as general events, collected into the next batch.
 */
public class GameStatsReporter {
    private static final GameStatsReporter INSTANCE = new GameStatsReporter();

    public static GameStatsReporter getInstance() {
        return INSTANCE;
    }

    public void report(String eventId, Map<String, String> info) {
        SdkContextHolder.getInstance().reportEvent(eventId, info);
    }
}
