package sg.bigo.sdk.push.linkd;

/**
 * Told each new state of the push service's linkd connection (0 disconnected, 1 connecting,
 * 2 connected).
 */
public abstract class LinkdStateListener {
    public abstract void onLinkdStateChanged(int state);
}
