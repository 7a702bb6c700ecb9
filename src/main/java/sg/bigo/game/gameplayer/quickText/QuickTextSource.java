/*
 * Asynchronous lookups, as Bolts tasks, of quick texts for a game type and of emotions, each
 * fetched singly by key or as a whole list.
 */
package sg.bigo.game.gameplayer.quickText;

import bolts.Task;

import java.util.List;

import sg.bigo.game.gameplayer.quickText.proto.EmotionInfo;
import sg.bigo.game.gameplayer.quickText.proto.QuickTextInfo;

public interface QuickTextSource {
    Task<QuickTextInfo> getQuickText(int quickTextType, int gameType);

    Task<List<QuickTextInfo>> getQuickTexts(int gameType);

    Task<EmotionInfo> getEmotion(int emotionId);

    Task<List<EmotionInfo>> getEmotions();
}
