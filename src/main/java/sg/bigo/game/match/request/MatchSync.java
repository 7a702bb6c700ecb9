/*
 * Refreshes the stored match JSON on the IO executor. The stored value is blanked first, then one
 * request is sent for game type 1 in the user's chosen language. On result code 200 the returned
 * map is serialised and saved, and the task resolves to that map; any other code leaves the stored
 * value blank and resolves to an empty map.
 */
package sg.bigo.game.match.request;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import bolts.Task;

import java.util.Map;

import sg.bigo.common.CollectionUtils;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.game.match.protocol.MatchInfo;
import sg.bigo.game.match.protocol.MatchRequestParams;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.utils.AccountPrefs;
import sg.bigo.game.utils.gson.GsonUtil;

/**
 * Fetches the match list in the background and stores it as JSON.
 */
public class MatchSync {

    public static void sync() {
        TaskExecutor.getInstance().execute(TaskType.IO, () -> {
            clearLog();
            requestMatches();
        });
    }

    private static Task<Map<Integer, MatchInfo>> requestMatches() {
        MatchRequestParams params = new MatchRequestParams();
        params.gameTypes = new ArraySet<>();
        params.gameTypes.add(1);
        params.language = AppPrefs.getSharedPreferences().getUserSpecifiedLanguage();

        MatchRequest get = new MatchRequest(params);
        return get.doRequest().onSuccess(task -> {
            Map<Integer, MatchInfo> matches;
            if (task.getResult().resCode == 200) {
                saveMatches(task.getResult().gameTips);
                matches = task.getResult().gameTips;
            } else {
                matches = new ArrayMap<>();
            }
            return matches;
        });
    }

    private static void clearLog() {
        AccountPrefs.setMatchJson("");
    }

    /**
     * An empty map is not written, so the blank value set earlier by clearLog stays in place.
     */
    private static void saveMatches(Map<Integer, MatchInfo> matches) {
        if (!CollectionUtils.isEmpty(matches)) {
            AccountPrefs.setMatchJson(GsonUtil.toJson(matches));
        }
    }

}
