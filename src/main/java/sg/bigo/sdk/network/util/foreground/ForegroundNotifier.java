package sg.bigo.sdk.network.util.foreground;

/**
 * Whether one of the app's screens is in the foreground of this process.
 */
public class ForegroundNotifier {

    private static final ForegroundNotifier INSTANCE = new ForegroundNotifier();

    private volatile boolean foreground;

    public static ForegroundNotifier getInstance() {
        return INSTANCE;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
