/*
 * Reports a share action as its decimal string under "action" through BaseEventReporter.report.
 */
package sg.bigo.game.stats;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class ShareEventReporter extends BaseEventReporter {
    public static void reportShareAction(int action) {
        Map<String, String> eventData = new ArrayMap<>();
        eventData.put("action", String.valueOf(action));
        BaseEventReporter.report("0102003", eventData);
    }
}
