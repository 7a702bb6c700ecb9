/*
 * Reports a login event with its action, and adds the "reason" key only when a non-empty reason is
 * given.
 */
package sg.bigo.game.stats;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginEventReporter extends BaseEventReporter {
    public static void reportLoginEvent(String action, String reason) {
        Map<String, String> eventData = new HashMap();
        eventData.put("action", action);
        if (!TextUtils.isEmpty(reason)) {
            eventData.put("reason", reason);
        }
        BaseEventReporter.report("050101103", eventData);
    }
}
