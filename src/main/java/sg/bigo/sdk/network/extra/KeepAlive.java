package sg.bigo.sdk.network.extra;

/**
 * The start action that asks YYService to send the linkd keep-alive.
 */
public class KeepAlive {

    public static final String ACTION_KEEPALIVE = "sg.bigo.chickfight.action.KEEPALIVE";
}
