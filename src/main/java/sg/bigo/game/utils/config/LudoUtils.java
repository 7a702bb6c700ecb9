package sg.bigo.game.utils.config;

/**
 * Feature switches of the game app.
 */
public class LudoUtils {
    /**
     * Whether PerformanceMonitor watches its full set of event types.
     */
    public static boolean supportPerformance = true;
}
