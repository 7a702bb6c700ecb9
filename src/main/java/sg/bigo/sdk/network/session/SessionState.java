package sg.bigo.sdk.network.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The login sessions under way, by session id: when each started and of which type. A logout
 * clears them.
 */
public class SessionState {

    private static final SessionState INSTANCE = new SessionState();

    public static final class Session {
        public final byte type;
        public final long startTime;

        Session(byte type, long startTime) {
            this.type = type;
            this.startTime = startTime;
        }
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    public static SessionState getInstance() {
        return INSTANCE;
    }

    public void start(String id, byte type, long startTime) {
        sessions.put(id, new Session(type, startTime));
    }

    public Session finish(String id) {
        return id == null ? null : sessions.remove(id);
    }

    public void clear() {
        sessions.clear();
    }
}
