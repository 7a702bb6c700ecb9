/*
 * Builds string maps of home-screen and game-action fields and sends them through StatsDispatcher
 * under two fixed event ids.
 */
package sg.bigo.game.home;

import android.support.v4.util.ArrayMap;

import java.util.Map;

import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.report.StatsDispatcher;

public class HomeStatistics {

	private static int gameModeVersion = 1;

	public static void reportGameAction(int action, int bet) {
		Map<String, String> data = new ArrayMap<>();
		// Game_mode is always 1 here, while game_mode2 carries gameModeVersion; player_count is
		// read from the saved last online player-count choice at the time of each report.
		data.put("Game_mode", String.valueOf(1));
		data.put("action", String.valueOf(action));
		data.put("player_count", String.valueOf(AppPrefs.getSharedPreferences().getOnlineLastSelectPlayCount()));
		data.put("bet", String.valueOf(bet));
		data.put("game_mode2", String.valueOf(gameModeVersion));

		StatsDispatcher.report("0102004", data);
	}

	public static void reportHomeAction(int action) {
		Map<String, String> data = new ArrayMap<>();
		data.put("source", "0");
		data.put("action", String.valueOf(action));

		StatsDispatcher.report("0102002", data);
	}
}
