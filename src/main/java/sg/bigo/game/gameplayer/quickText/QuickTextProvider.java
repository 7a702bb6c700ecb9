package sg.bigo.game.gameplayer.quickText;

import java.util.List;

import bolts.b;
import sg.bigo.game.gameplayer.quickText.emotion.EmotionInfo;

/**
 * Supplies emotion data, either by id or as the full list shown in the bottom bar.
 */
public interface QuickTextProvider {
    b<EmotionInfo> getEmotion(int emotionId);
    b<List<EmotionInfo>> getEmotionList();
}
