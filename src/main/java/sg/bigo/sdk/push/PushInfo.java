package sg.bigo.sdk.push;

/**
 * What a push is about and its own data.
 */
public class PushInfo {
    /**
     * 32 a game invite, 33 an invite from a newer app than this one, 22 a friend request; other
     * types are plain notices.
     */
    public int msgType;
    /**
     * The push's own data; for an invite, the invite as JSON.
     */
    public String reserved;
}
