/*
 * Resolves string resource ids to text for channel ids and notification strings, with fixed
 * fallback words for three channel resources.
 */
package sg.bigo.game.push;

import android.content.Context;
import android.util.SparseArray;

import sg.bigo.entframework.R;
import sg.bigo.log.LevelLogFacade;

public class ChannelNameResolver {


    /**
     * Has fallbacks only for message, event and progress. Any other id, such as channel_silence,
     * yields null when the context is null or the lookup fails.
     */
    private static final SparseArray<String> channelNames = new SparseArray<>();

    static {
        channelNames.put(R.string.channel_message, "message");
        channelNames.put(R.string.channel_event, "event");
        channelNames.put(R.string.channel_progress, "progress");

    }

    /**
     * 当Context.getString返回为null时，这里直接获取"message"之类的字符串返回回去。
     *
     * @param context getString的上下文
     * @param resId string id
     * @return 字符串
     */
    public static String getChannelName(Context context, int resId) {
        String name = null;
        if (context != null) {
            try {
                name = context.getString(resId);
            } catch (Exception e) {
                LevelLogFacade.info("mark", "ResStub->context.getString error", e);
            }
        }
        if (name == null) {
            name = channelNames.get(resId);
        }
        return name;
    }

}
