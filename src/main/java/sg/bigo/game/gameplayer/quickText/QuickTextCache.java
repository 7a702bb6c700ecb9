/*
 * Serves emotions from two independent in-memory caches: an id map for single lookups and a list
 * for the whole set. Each getter checks only its own cache and calls EmotionManager.pullEmotions
 * on a miss, then rebuilds that cache alone. All cache reads and writes run on the UI thread
 * executor, so the plain SparseArray and ArrayList are only touched from that thread.
 */
package sg.bigo.game.gameplayer.quickText;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import bolts.Task;
import sg.bigo.game.gameplayer.quickText.emotion.EmotionInfo;
import sg.bigo.game.gameplayer.quickText.emotion.EmotionManager;

/**
 * Caches emotions in memory both as an ordered list and by id. On a miss, either one is refilled
 * from EmotionManager.pullEmotions.
 */
public class QuickTextCache implements QuickTextProvider {

    private SparseArray<EmotionInfo> emotionsById;
    private List<EmotionInfo> emotionList;

    public QuickTextCache() {
        emotionsById = new SparseArray<>();
        emotionList = new ArrayList<>();
    }

    @Override
    public Task<EmotionInfo> getEmotion(int emotionId) {
        return Task.call(() -> emotionsById.get(emotionId), Task.UI_THREAD_EXECUTOR)
                .continueWithTask(it -> it.getResult() == null ? EmotionManager.pullEmotions()
                        .continueWith(task -> {
                            List<EmotionInfo> result = task.getResult();
                            if (result != null) {
                                // Clearing first drops ids that are missing from the new pull. If
                                // the pull yields null, the old map stays. For example, when id 7
                                // is absent from the pulled list, the task's result is null.
                                emotionsById.clear();
                                for (EmotionInfo emotionInfo : result) {
                                    emotionsById.put(emotionInfo.emotionId, emotionInfo);
                                }
                            }
                            return emotionsById.get(emotionId);
                        }, Task.UI_THREAD_EXECUTOR)
                        : it);
    }

    @Override
    public Task<List<EmotionInfo>> getEmotionList() {
        return Task.forResult(emotionList)
                .continueWithTask(it -> {
                    List<EmotionInfo> result = it.getResult();
                    // An empty list counts as a miss, so each call refetches until a pull returns
                    // a non-empty list.
                    return result == null || result.isEmpty() ? EmotionManager.pullEmotions()
                            .continueWith(task -> {
                                List<EmotionInfo> result2 = task.getResult();
                                if (result2 != null && !result2.isEmpty()) {
                                    emotionList.clear();
                                    emotionList.addAll(result2);
                                }
                                // The cached list object itself is returned, so callers share it
                                // with the cache.
                                return emotionList;
                            }, Task.UI_THREAD_EXECUTOR)
                            : it;
                }, Task.UI_THREAD_EXECUTOR);
    }
}
