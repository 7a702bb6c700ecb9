/*
 * Captures the generic List<EmotionInfo> type for Gson, which erasure would otherwise lose.
 */
package sg.bigo.game.gameplayer.quickText;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sg.bigo.game.gameplayer.quickText.emotion.EmotionInfo;

final class EmotionListType extends TypeToken<List<EmotionInfo>> {
}
