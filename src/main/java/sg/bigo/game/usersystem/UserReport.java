/*
 * Turns user-system events into string maps and sends each through StatsBase.reportEvent under a
 * fixed event id, so every field value is a string or null.
 */
package sg.bigo.game.usersystem;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.stats.StatsBase;

public class UserReport extends StatsBase {
    public static void reportLogin(String action, int loginBy, String loginFrom, String fromUid) {
        Map<String, String> info = new HashMap();
        info.put("action", action);
        // Only loginBy 1 is recorded, as "1"; any other value becomes an empty string.
        info.put("login_by", loginBy == 1 ? "1" : "");
        info.put("login_from", loginFrom);
        info.put("from_uid", fromUid);
        info.put("to_uid", String.valueOf(YYServiceHelper.getServiceStatus()));
        reportEvent("0101003", info);
    }

    public static void reportUpdateTime() {
        Map<String, String> info = new HashMap();
        // Sends the guest uid timestamp saved in AppPrefs as a decimal string.
        info.put("last_update_time", String.valueOf(AppPrefs.getSharedPreferences().getGuestUidTimestamp()));
        reportEvent("0101002", info);
    }

    public static void reportSource(String source) {
        Map<String, String> info = new HashMap();
        info.put("source", source);
        reportEvent("0101001", info);
    }

    public static void reportAction(String action, String loginFrom) {
        Map<String, String> info = new HashMap();
        info.put("action", action);
        UserCenter instance = UserCenter.getInstance();
        String loginBy = "1";
        // login_by depends on the current user's state at report time: "1" when it is 1, empty
        // otherwise; LogoutListener calls this after refreshing to guest state.
        if (instance.getCurrentUser().getState() != 1) {
            loginBy = "";
        }
        info.put("login_by", loginBy);
        info.put("login_from", loginFrom);
        reportEvent("0101005", info);
    }

    public static void reportBind(int type) {
        String bindWith = type == 1 ? "1" : "";
        Map<String, String> info = new HashMap();
        info.put("bind_with", bindWith);
        info.put("from_uid", String.valueOf(YYServiceHelper.getServiceStatus()));
        // to_uid is always sent as null for bind events.
        info.put("to_uid", null);
        reportEvent("0101004", info);
    }

    /**
     * Shares its event id with reportLoginError; only the action value, "2" here and "1" there,
     * tells the two apart.
     */
    public static void reportLogoutError(String error) {
        Map<String, String> info = new HashMap();
        info.put("action", "2");
        info.put("error", error);
        reportEvent("0101006", info);
    }

    public static void reportLoginError(String error) {
        Map<String, String> info = new HashMap();
        info.put("action", "1");
        info.put("error", error);
        reportEvent("0101006", info);
    }
}
