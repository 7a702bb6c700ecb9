/*
 * Supplies emotions asynchronously as Bolts tasks, either one by id or the whole list.
 */
package sg.bigo.game.gameplayer.quickText;

import java.util.List;

import bolts.Task;
import sg.bigo.game.gameplayer.quickText.emotion.EmotionInfo;

public interface QuickTextProvider {
    Task<EmotionInfo> getEmotion(int emotionId);
    Task<List<EmotionInfo>> getEmotionList();
}
