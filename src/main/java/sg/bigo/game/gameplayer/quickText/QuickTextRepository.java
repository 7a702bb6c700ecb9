/*
 * Caches quick texts and emotions in memory and serves them as Bolts tasks, pulling from
 * QuickTextUtil on a miss. Quick texts live in two separate caches, a map by quickTextType and a
 * list, each tagged with the game type it was filled for, and a lookup for another game type
 * counts as a miss. Emotions are cached without a game type. Cache reads and writes run in steps
 * on the UI thread executor.
 */
package sg.bigo.game.gameplayer.quickText;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import bolts.Task;
import sg.bigo.game.gameplayer.quickText.proto.EmotionInfo;
import sg.bigo.game.gameplayer.quickText.proto.QuickTextInfo;

public class QuickTextRepository implements QuickTextSource {
    /**
     * Holds the texts of one game type only, recorded in textByIdGameType, which stays null until
     * the first non-null pull.
     */
    private SparseArray<QuickTextInfo> textById = new SparseArray<>();
    private Integer textByIdGameType;
    private List<QuickTextInfo> textList = new ArrayList<>();
    private Integer textListGameType;

    private SparseArray<EmotionInfo> emotionById = new SparseArray<>();
    private List<EmotionInfo> emotionList = new ArrayList<>();

    @Override
    public Task<QuickTextInfo> getQuickText(final int quickTextType, final int gameType) {
        // A hit needs the cached game type to match; for example, with the map filled for game
        // type 2, a call for game type 3 reads nothing and pulls.
        return Task.call(() -> isGameType(textByIdGameType, gameType) ? textById.get(quickTextType) : null, Task.UI_THREAD_EXECUTOR)
                .continueWithTask(task -> {
                    QuickTextInfo quickText = task.getResult();
                    if (quickText == null) {
                        return QuickTextUtil.pullQuickTexts(gameType)
                                .continueWith(task1 -> {
                                    List<QuickTextInfo> texts = task1.getResult();
                                    // A non-null pull, even an empty one, replaces the whole map
                                    // and retags it; a null pull keeps the old map and tag.
                                    if (texts != null) {
                                        textById.clear();
                                        for (QuickTextInfo quickTextInfo : texts) {
                                            textById.put(quickTextInfo.quickTextType, quickTextInfo);
                                        }
                                        textByIdGameType = gameType;
                                    }
                                    // Still null when the pulled list has no entry for
                                    // quickTextType, or when the pull gave null and the map
                                    // belongs to another game type.
                                    return isGameType(textByIdGameType, gameType) ? textById.get(quickTextType) : null;
                                }, Task.UI_THREAD_EXECUTOR);
                    }
                    return task;
                });
    }

    @Override
    public Task<List<QuickTextInfo>> getQuickTexts(final int gameType) {
        // textList is never null, so an empty list or one held for another game type triggers
        // the pull.
        return Task.forResult(textList)
                .continueWithTask(task -> {
                    List<QuickTextInfo> texts = task.getResult();
                    if (texts == null || texts.isEmpty() || !isGameType(textListGameType, gameType)) {
                        return QuickTextUtil.pullQuickTexts(gameType)
                                .continueWith(task1 -> {
                                    List<QuickTextInfo> texts1 = task1.getResult();
                                    // An empty or null pull leaves the list unchanged, and the
                                    // same list object is returned unless it is held for another
                                    // game type.
                                    if (texts1 != null && !texts1.isEmpty()) {
                                        textList.clear();
                                        textList.addAll(texts1);
                                        textListGameType = gameType;
                                    }
                                    return isGameType(textListGameType, gameType) ? textList : new ArrayList<QuickTextInfo>();
                                }, Task.UI_THREAD_EXECUTOR);
                    }
                    // On a hit the caller gets textList itself, so a later pull for another game
                    // type clears and refills the list it holds.
                    return task;
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * A null tag, meaning nothing was cached yet, never matches; otherwise the Integer is unboxed
     * and compared by value.
     */
    private static boolean isGameType(Integer cachedGameType, int gameType) {
        return cachedGameType != null && cachedGameType == gameType;
    }

    @Override
    public Task<EmotionInfo> getEmotion(final int emotionId) {
        // Emotions are keyed only by emotionId, with no game type.
        return Task.call(() -> emotionById.get(emotionId), Task.UI_THREAD_EXECUTOR)
                .continueWithTask(task -> {
                    EmotionInfo emotionInfo = task.getResult();
                    if (emotionInfo == null) {
                        return QuickTextUtil.getCachedEmotions()
                                .continueWith(task1 -> {
                                    List<EmotionInfo> emotionInfos = task1.getResult();
                                    // A non-null result, even an empty one, replaces the whole
                                    // map, so an id missing from it yields null below and triggers
                                    // another load on the next call.
                                    if (emotionInfos != null) {
                                        emotionById.clear();
                                        for (EmotionInfo emotionInfo1 : emotionInfos) {
                                            emotionById.put(emotionInfo1.emotionId, emotionInfo1);
                                        }
                                    }
                                    return emotionById.get(emotionId);
                                }, Task.UI_THREAD_EXECUTOR);
                    }
                    return task;
                });
    }

    @Override
    public Task<List<EmotionInfo>> getEmotions() {
        return Task.forResult(emotionList)
            .continueWithTask(task -> {
                List<EmotionInfo> emotionInfos = task.getResult();
                // An empty cache triggers a load on every call until a load returns at least one
                // emotion.
                if (emotionInfos == null || emotionInfos.isEmpty()) {
                    return QuickTextUtil.getCachedEmotions()
                            .continueWith(task1 -> {
                                List<EmotionInfo> emotionInfos1 = task1.getResult();
                                if (emotionInfos1 != null && !emotionInfos1.isEmpty()) {
                                    emotionList.clear();
                                    emotionList.addAll(emotionInfos1);
                                }
                                // Returns emotionList itself; a null or empty load leaves it
                                // empty.
                                return emotionList;
                            }, Task.UI_THREAD_EXECUTOR);
                }
                return task;
            }, Task.UI_THREAD_EXECUTOR);
    }
}
