/*
 * Turns network check results into stats events under the id "0301040". A score reports event "1"
 * with the score unless it is exactly 100, and a failure always reports event "2" with its reason
 * code.
 */
package sg.bigo.game;

import java.util.HashMap;

import sg.bigo.sdk.blivestat.SdkContextHolder;
import sg.bigo.sdk.network.util.NetworkUtil;

/**
 * Reports connection stats: 1) a score other than 100, 2) a failure reason.
 */
class ConnectionStatsListener implements NetworkUtil.ResultCallback {

    final GameApplication application;

    ConnectionStatsListener(GameApplication application) {
        this.application = application;
    }

    @Override
    public void onScore(int score) {
        // Exactly 100 sends nothing; a score of 85 sends {event=1, score=85}.
        if (score != 100) {
            HashMap<String, String> statsData = new HashMap<>();
            statsData.put("event", "1");
            statsData.put("score", String.valueOf(score));
            SdkContextHolder.getInstance().reportEvent("0301040", statsData);
        }
    }

    @Override
    public void onFail(int reason) {
        HashMap<String, String> statsData = new HashMap<>();
        statsData.put("event", "2");
        statsData.put("reason", String.valueOf(reason));
        SdkContextHolder.getInstance().reportEvent("0301040", statsData);
    }
}
