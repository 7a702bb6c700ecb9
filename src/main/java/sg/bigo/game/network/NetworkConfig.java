package sg.bigo.game.network;

/**
 * Network configuration.
 */

public class NetworkConfig {
    /**
     * Public and not final, so it can be reassigned at runtime.
     */
    public static String userAgent = "ExampleGame-Android"; // ua
}
