/*
 * Captures the generic List of QuickTextInfo type so Gson can deserialise it.
 */
package sg.bigo.game.gameplayer.quickText;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sg.bigo.game.gameplayer.quickText.proto.QuickTextInfo;

final class QuickTextListType extends TypeToken<List<QuickTextInfo>> {}
