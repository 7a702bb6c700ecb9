/*
 * Builds string maps for game entry and language-stay events and passes them to
 * BaseEventReporter.report under fixed event ids.
 */
package sg.bigo.game.stats;

import java.util.HashMap;
import java.util.Map;

public class GameEventReporter extends BaseEventReporter {
    public static void reportEntry() {
        Map<String, String> eventData = new HashMap();
        BaseEventReporter.report("0104001", eventData);
    }

    public static void reportEntryAction(int action) {
        Map<String, String> eventData = new HashMap();
        eventData.put("action", String.valueOf(action));
        BaseEventReporter.report("0104002", eventData);
    }

    public static void reportLanguageStay(String action, String from, String lang, String stayTime) {
        Map<String, String> eventData = new HashMap();
        eventData.put("action", action);
        eventData.put("source", from);
        // Language codes are mapped to short values: "in" gives "0", "en" gives "1", and any other
        // code, or null, is sent as an empty string.
        String mappedLanguage = "";
        if ("in".equals(lang)) {
            mappedLanguage = "0";
        } else if ("en".equals(lang)) {
            mappedLanguage = "1";
        }
        eventData.put("lang", mappedLanguage);
        eventData.put("stay_time", stayTime);
        BaseEventReporter.report("0102001", eventData);
    }
}
