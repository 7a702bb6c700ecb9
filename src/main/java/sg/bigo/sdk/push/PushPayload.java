package sg.bigo.sdk.push;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import sg.bigo.log.LogFacade;

/**
 * One push message as its JSON text carries it: the notice to show and what a tap on it opens.
 */
public class PushPayload extends PushInfo {
    private static final Gson GSON = new Gson();

    public int type;
    public String title;
    public String content;
    public String icon;
    public int style;
    public String extra;
    public String deepLink;
    /**
     * The link a tap on the notice opens: the payload's deep link, set by parse.
     */
    public transient String link;
    private long seq;

    public long getSeq() {
        return seq;
    }

    public static String encode(PushPayload payload) {
        return GSON.toJson(payload);
    }

    /**
     * Null when the text is no payload.
     */
    @Nullable
    public static PushPayload parse(String json) {
        try {
            PushPayload payload = GSON.fromJson(json, PushPayload.class);
            if (payload != null) {
                payload.link = payload.deepLink;
            }
            return payload;
        } catch (JsonParseException e) {
            LogFacade.error("bigo-push", "parse payload failed: " + json);
            return null;
        }
    }
}
