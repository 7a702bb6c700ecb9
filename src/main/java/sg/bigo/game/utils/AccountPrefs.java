package sg.bigo.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

import sg.bigo.common.AppState;
import sg.bigo.game.pref.AppPrefs;

/**
 * Account and session settings kept in the "account_prefs" preferences: the uids registered as
 * guest (slot 0) and through Facebook (slot 1), the Facebook profile, room audio switches, the last
 * app version seen, match and weak-network settings from the server config, and pull times.
 */
public final class AccountPrefs {
    private static final String[] REGISTERED_UID_KEYS = {"guest_registered_uid", "fb_registered_uid"};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("account_prefs", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(AppState.getAppContext());
    }

    /**
     * Forgets the uid registered in a slot (0 guest, 1 Facebook).
     */
    public static void clear(int slot) {
        prefs().edit().remove(REGISTERED_UID_KEYS[slot]).apply();
    }

    /**
     * -1 when no guest uid was ever registered.
     */
    public static int getGuestRegisteredUid(Context context) {
        return prefs(context).getInt(REGISTERED_UID_KEYS[0], -1);
    }

    public static void saveGuestRegisteredUid(Context context, int uid) {
        prefs(context).edit().putInt(REGISTERED_UID_KEYS[0], uid).apply();
    }

    /**
     * -1 when no Facebook uid was ever registered.
     */
    public static int getFbRegisteredUid(Context context) {
        return prefs(context).getInt(REGISTERED_UID_KEYS[1], -1);
    }

    public static void saveFbRegisteredUid(Context context, int uid) {
        prefs(context).edit().putInt(REGISTERED_UID_KEYS[1], uid).apply();
    }

    /**
     * The uid the session saved last (0 when none).
     */
    public static int getSavedUid(Context context) {
        return AppPrefs.getSharedPreferences().getUid();
    }

    public static String getFbProfile(Context context) {
        return prefs(context).getString("fb_profile", "");
    }

    public static void saveFbProfile(Context context, String json) {
        prefs(context).edit().putString("fb_profile", json).apply();
    }

    public static boolean isMicEnabled() {
        return prefs().getBoolean("mic_enabled", true);
    }

    public static void setMicEnabled(boolean enabled) {
        prefs().edit().putBoolean("mic_enabled", enabled).apply();
    }

    public static boolean isSpeakerOn() {
        return prefs().getBoolean("speaker_on", true);
    }

    public static void setSpeakerOn(boolean on) {
        prefs().edit().putBoolean("speaker_on", on).apply();
    }

    /**
     * "ConfigFileNotExist" until a version has been stored.
     */
    public static String getVersionName() {
        return prefs().getString("version_name", "ConfigFileNotExist");
    }

    public static void setVersionName(String versionName) {
        prefs().edit().putString("version_name", versionName).apply();
    }

    public static int getVersionCode() {
        return prefs().getInt("version_code", 0);
    }

    public static void setVersionCode(int versionCode) {
        prefs().edit().putInt("version_code", versionCode).apply();
    }

    public static void setMatchJson(String json) {
        prefs().edit().putString("match_json", json).apply();
    }

    public static String getMatchInfos() {
        return prefs().getString("match_infos", "");
    }

    public static void saveMatchInfos(String json) {
        prefs().edit().putString("match_infos", json).apply();
    }

    /**
     * -1 when the server config gave none.
     */
    public static int getMatchTimeoutSec() {
        return prefs().getInt("match_timeout_sec", -1);
    }

    public static void setMatchTimeout(int seconds) {
        prefs().edit().putInt("match_timeout_sec", seconds).apply();
    }

    public static int getLockTimeSec() {
        return prefs().getInt("match_lock_time_sec", -1);
    }

    public static void setMatchLockTime(int seconds) {
        prefs().edit().putInt("match_lock_time_sec", seconds).apply();
    }

    /**
     * The weak-network settings below are never written, so WeakNetInterceptor keeps its own
     * values: -1 leaves the check as it is, 0 leaves each number.
     */
    public static int getCheckEnabledFlag() {
        return prefs().getInt("weak_net_check_enabled", -1);
    }

    public static int getRttThreshold() {
        return prefs().getInt("weak_net_rtt_threshold", 0);
    }

    public static int getReadIntervalMs() {
        return prefs().getInt("weak_net_read_interval_ms", 0);
    }

    public static int getSkipCountThreshold() {
        return prefs().getInt("weak_net_skip_count_threshold", 0);
    }

    public static int getRttWindowMs() {
        return prefs().getInt("weak_net_rtt_window_ms", 0);
    }

    public static int getNormalCountThreshold() {
        return prefs().getInt("weak_net_normal_count_threshold", 0);
    }

    public static int getNormalWindowMs() {
        return prefs().getInt("weak_net_normal_window_ms", 0);
    }

    /**
     * 0 when no request of that type has been made.
     */
    public static long getLastRequestTime(int type) {
        return prefs().getLong("last_request_time_" + type, 0);
    }

    public static void updateLastRequestTime(int type) {
        prefs().edit().putLong("last_request_time_" + type, System.currentTimeMillis()).apply();
    }

    public static long getLastPullTime(int type) {
        return prefs().getLong("last_pull_time_" + type, 0);
    }

    public static void updatePullTime(int type) {
        prefs().edit().putLong("last_pull_time_" + type, System.currentTimeMillis()).apply();
    }
}
