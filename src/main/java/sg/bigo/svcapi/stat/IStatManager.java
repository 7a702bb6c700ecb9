package sg.bigo.svcapi.stat;

import java.util.Map;

/**
 * Collects the client's statistics reports.
 */
public interface IStatManager {

    /**
     * Reports one event with its values.
     */
    void report(String eventId, Map<String, String> values);
}
