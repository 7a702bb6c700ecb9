package sg.bigo.live.room.stat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the statistics of a room owner's session. The app registers, per kind, the factory that
 * makes its own kind.
 */
public class RoomStatHolder {

    /**
     * Makes a new holder of the registered kind.
     */
    public interface Factory {
        Object getStatsFactory();
    }

    static final Map<Class<? extends RoomStatHolder>, Factory> FACTORIES = new ConcurrentHashMap<>();

    public static void register(Class<? extends RoomStatHolder> type, Factory factory) {
        FACTORIES.put(type, factory);
    }
}
