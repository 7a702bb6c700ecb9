/*
 * Loads quick texts and emotions cache-first. Each getter reads JSON from app preferences on a
 * background thread, parses it with Gson, and fetches from the server when the cached list is null
 * or empty. Successful server results are written back to preferences before they are returned, so
 * the next read comes from cache. preloadQuickTexts fills the cache for game modes 1 and 2.
 */
package sg.bigo.game.gameplayer.quickText;

import android.util.Log;

import bolts.Task;

import java.util.List;

import sg.bigo.game.gameplayer.quickText.proto.EmotionInfo;
import sg.bigo.game.gameplayer.quickText.proto.QuickTextFetcher;
import sg.bigo.game.gameplayer.quickText.proto.QuickTextInfo;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.utils.format.Strings;
import sg.bigo.game.utils.gson.GsonUtil;

public class QuickTextUtil {

    public static Task<List<QuickTextInfo>> pullQuickTexts(final int gameMode) {
        return getCachedQuickTexts(gameMode).continueWithTask(task -> {
            List<QuickTextInfo> quickTextInfos = task.getResult();
            if (quickTextInfos == null || quickTextInfos.isEmpty()) {
                // An empty cache triggers a fetch; a non-empty cache is returned without any
                // refresh from the server.
                return fetchQuickTextsFromServer(gameMode);
            }
            // Returning the same task passes the cached list through unchanged.
            return task;
        });
    }
    
    public static Task<List<QuickTextInfo>> getCachedQuickTexts(final int gameMode) {
        return Task.call(() -> {
            String json = AppPrefs.getSharedPreferences().getQuickText(gameMode);
            return GsonUtil.<List<QuickTextInfo>>fromJson(json, new QuickTextListType().getType());
        }, Task.BACKGROUND_EXECUTOR);
    }
    
    public static Task<List<QuickTextInfo>> fetchQuickTextsFromServer(final int gameMode) {
        // onSuccess skips this block when the fetch fails, so the cache stays as it was and the
        // returned task is faulted.
        return QuickTextFetcher.fetchQuickTexts(gameMode).onSuccess(task -> {
            List<QuickTextInfo> quickTextInfos = task.getResult();
            Log.d("QuickTextUtil", Strings.format("pullQuickText[quickTextInfos=%s]",
                quickTextInfos == null ? "" : quickTextInfos.toString()));
            if (quickTextInfos != null) {
                // Stored under the game mode, the same key that getCachedQuickTexts reads.
                AppPrefs.getSharedPreferences().setQuickText(gameMode, GsonUtil.toJson(quickTextInfos));
            }
            return quickTextInfos;
        }, Task.BACKGROUND_EXECUTOR);
    }

    public static void preloadQuickTexts() {
        // The returned tasks are not awaited; each fetch only fills the cache.
        fetchQuickTextsFromServer(1);
        fetchQuickTextsFromServer(2);
    }

    public static Task<List<EmotionInfo>> getCachedEmotions() {
        return readCachedEmotions().continueWithTask(task -> {
            List<EmotionInfo> emotionInfos = task.getResult();
            if (emotionInfos == null || emotionInfos.isEmpty()) {
                // Same fallback as pullQuickTexts: a null or empty cache leads to a server fetch.
                return pullQuickEmotions();
            }
            return task;
        });
    }

    public static Task<List<EmotionInfo>> readCachedEmotions() {
        return Task.call(() -> {
            String json = AppPrefs.getSharedPreferences().getQuickEmotions();
            return GsonUtil.<List<EmotionInfo>>fromJson(json, new QuickEmotionListType().getType());
        }, Task.BACKGROUND_EXECUTOR);
    }

    public static Task<List<EmotionInfo>> pullQuickEmotions() {
        return QuickTextFetcher.fetchEmotions().onSuccess(task -> {
            List<EmotionInfo> emotionInfos = task.getResult();
            Log.d("QuickTextUtil", Strings.format("pullQuickEmotion[quickTextInfos=%s]",
                emotionInfos == null ? "" : emotionInfos.toString()));
            if (emotionInfos != null) {
                // A single emotion list is cached, with no per-mode key.
                AppPrefs.getSharedPreferences().setQuickEmotions(GsonUtil.toJson(emotionInfos));
            }
            return emotionInfos;
        }, Task.BACKGROUND_EXECUTOR);
    }
}
