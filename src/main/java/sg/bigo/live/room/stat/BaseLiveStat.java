package sg.bigo.live.room.stat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A live statistic of a room. The app registers, per kind, the factory that makes its own kind.
 */
public abstract class BaseLiveStat {

    /**
     * Makes a new statistic object of the registered kind.
     */
    public interface Factory {
        Object getStatsFactory();
    }

    static final Map<Class<? extends BaseLiveStat>, Factory> FACTORIES = new ConcurrentHashMap<>();

    public static void register(Class<? extends BaseLiveStat> type, Factory factory) {
        FACTORIES.put(type, factory);
    }
}
