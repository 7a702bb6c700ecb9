package sg.bigo.game.gameplayer.quickText;

import com.google.gson.y.z;

import java.util.List;

import sg.bigo.game.gameplayer.quickText.proto.QuickTextInfo;

/**
 * A named subclass keeps List<QuickTextInfo> in its signature for GsonUtil.fromJson.
 */
final class QuickTextListType extends z<List<QuickTextInfo>> {}
