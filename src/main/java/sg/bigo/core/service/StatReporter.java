package sg.bigo.core.service;

import java.util.Map;

/**
 * Receives ServiceManager's reports of failed service lookups.
 */
public interface StatReporter {

    void report(Map<String, String> event);
}
