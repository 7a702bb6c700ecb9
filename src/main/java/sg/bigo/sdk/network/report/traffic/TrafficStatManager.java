package sg.bigo.sdk.network.report.traffic;

import sg.bigo.log.LevelLogFacade;

/**
 * Keeps whether the app is in the foreground, which the traffic of the link is counted under.
 */
public class TrafficStatManager {

    private static final TrafficStatManager INSTANCE = new TrafficStatManager();

    private volatile boolean foreground;

    public static TrafficStatManager getInstance() {
        return INSTANCE;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        LevelLogFacade.debug("TrafficStat", "foreground=" + foreground);
    }

    public boolean isForeground() {
        return foreground;
    }
}
