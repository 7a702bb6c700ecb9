/*
 * Captures the generic List of EmotionInfo type so Gson can deserialise it.
 */
package sg.bigo.game.gameplayer.quickText;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sg.bigo.game.gameplayer.quickText.proto.EmotionInfo;

final class QuickEmotionListType extends TypeToken<List<EmotionInfo>> {}
