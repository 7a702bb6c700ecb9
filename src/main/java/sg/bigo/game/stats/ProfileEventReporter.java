/*
 * Reports profile visits, profile actions and avatar status as string maps, each method under its
 * own fixed event id through BaseEventReporter.report.
 */
package sg.bigo.game.stats;

import android.support.v4.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

public class ProfileEventReporter extends BaseEventReporter {
    /**
     * Both numbers are sent as decimal strings, under "source" and "profile_uid".
     */
    public static void reportProfileVisit(int uid, int source) {
        Map<String, String> eventData = new ArrayMap<>();
        eventData.put("source", String.valueOf(source));
        eventData.put("profile_uid", String.valueOf(uid));
        BaseEventReporter.report("0103001", eventData);
    }

    public static void reportProfileAction(int action) {
        Map<String, String> eventData = new ArrayMap<>();
        eventData.put("action", String.valueOf(action));
        BaseEventReporter.report("0103002", eventData);
    }

    /**
     * Same shape as reportProfileAction, with the action number as a decimal string, but under a
     * different event id; reportProfileActionExtra follows the same pattern.
     */
    public static void reportProfileActionAlt(int action) {
        Map<String, String> eventData = new HashMap();
        eventData.put("action", String.valueOf(action));
        BaseEventReporter.report("0103003", eventData);
    }

    /**
     * The status number is sent as its decimal string under "avatar_status".
     */
    public static void reportAvatarStatus(int status) {
        Map<String, String> eventData = new HashMap();
        eventData.put("avatar_status", String.valueOf(status));
        BaseEventReporter.report("0103005", eventData);
    }

    public static void reportProfileActionExtra(int action) {
        Map<String, String> eventData = new HashMap();
        eventData.put("action", String.valueOf(action));
        BaseEventReporter.report("0103004", eventData);
    }
}
