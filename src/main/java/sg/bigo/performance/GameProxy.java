package sg.bigo.performance;

/**
 * The switches PerfMonitor.start sets for the monitors. The mode holds a detect bit (2) and a
 * dump bit (1).
 */
public final class GameProxy {
    public static boolean bootEnabled = false;
    public static boolean leakEnabled = false;
    static boolean crashMonitorEnabled = false;
    static int mode = 0;

    public static boolean isDetectEnabled() {
        return (mode & 2) != 0;
    }

    public static boolean isDumpEnabled() {
        return (mode & 1) != 0;
    }

    /**
     * In dump mode a heap analysis may outlive the activities.
     */
    public static boolean isAnalysing() {
        return isDumpEnabled();
    }

    public static boolean isCrashMonitorEnabled() {
        return crashMonitorEnabled;
    }
}
