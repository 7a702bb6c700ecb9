package sg.bigo.svcapi;

/**
 * Switches of the network service.
 */
public final class SvcConfig {

    private static final SvcConfig INSTANCE = new SvcConfig();

    /**
     * Lets a visitor with stored visitor info log in again by itself.
     */
    public boolean visitorLoginEnabled = true;

    /**
     * Keeps the link open in the background instead of closing it after a while.
     */
    public boolean keepLinkAlive = false;

    private SvcConfig() {
    }

    public static SvcConfig getInstance() {
        return INSTANCE;
    }
}
