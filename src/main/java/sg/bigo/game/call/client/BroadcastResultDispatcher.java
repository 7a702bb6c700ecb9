package sg.bigo.game.call.client;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners the results of the room broadcasts sent for the room library.
 */
public class BroadcastResultDispatcher {

    /**
     * Told each broadcast's result code and reason.
     */
    public interface Listener {
        void onBroadcastResult(int resCode, String reason);
    }

    private static final BroadcastResultDispatcher INSTANCE = new BroadcastResultDispatcher();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static BroadcastResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
