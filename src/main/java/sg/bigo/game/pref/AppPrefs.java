/*
 * Keeps app-wide settings in a singleton SharedPrefsTable named "app_status": the chosen locale,
 * the sound, music and language flags, quick texts and emotions, the current uid, crash and error
 * timestamps, and game and app info. Getters read with get(key, default, n) and setters write with
 * put or putWithOptions, with a getter and its setter passing the same n. A write to the uid key
 * makes the constructor's listener reload the current user, and UserPrefs builds its table name
 * from getUid.
 */
package sg.bigo.game.pref;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import java.util.Locale;

import sg.bigo.common.ProcessUtils;
import sg.bigo.game.storage.sp.SharedPrefsTable;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.game.utils.gson.GsonUtil;
import sg.bigo.log.LevelLogFacade;

public class AppPrefs extends SharedPrefsTable {
    /**
     * A UID change written to this table reloads the current user (uid, user id and state).
     * UserPrefs builds its table name from the same uid.
     */
    private AppPrefs() {
        // The listener stays registered for the life of the singleton; only the uid key triggers
        // work, and every other key is just logged.
        getMultiProcessSharedPreferences()
                .registerOnSharedPreferenceChangeListener((sharedPreferences, key) -> {
                    LevelLogFacade.info("AppPref", "onSharedPreferenceChanged() called with: sharedPreferences = [" + sharedPreferences + "], key = [" + key + "]" + "processName = [" + ProcessUtils.getProcessName() + "]");
                    switch (key) {
                        case Keys.UID:
                            UserCenter.getInstance().refreshUserInfo();
                            break;
                        default:
                            break;
                    }
                });
    }

    /**
     * Holder idiom: the instance, and with it the listener registration, is created once, on the
     * first getSharedPreferences or getInstance call.
     */
    private static final class AppPrefsHolder {
        static AppPrefs instance = new AppPrefs();
    }

    public static AppPrefs getSharedPreferences() {
        return AppPrefsHolder.instance;
    }

    public static AppPrefs getInstance() { return getSharedPreferences(); }

    @Override
    public String getTableName() {
        return "app_status";
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public String getTag() {
        return "AppPref";
    }

    /**
     * A null locale is skipped, so passing null cannot clear a stored locale; the Locale is stored
     * as a Gson JSON string.
     */
    public void setUserSpecifiedLocale(@Nullable Locale locale) {
        if (locale != null) {
            String json = GsonUtil.toJson(locale);
            AppPrefs.getSharedPreferences().put(Keys.USER_SPECIFIED_LOCALE, json, 3);
        }
    }

    @Nullable
    public Locale getUserSpecifiedLocale() {
        String locJson = (String) AppPrefs.getSharedPreferences()
                .get(Keys.USER_SPECIFIED_LOCALE, "", 3);
        return GsonUtil.fromJson(locJson, Locale.class);
    }

    public String getUserSpecifiedLanguage() {
        Locale locale = getUserSpecifiedLocale();
        LevelLogFacade.info("AppPref", "getUserSpecifiedLanguage() called , locale = " + locale);
        // A null locale yields an empty string; otherwise the result is the locale's language
        // code, such as "en" for an English locale.
        return locale == null ? "" : locale.getLanguage();
    }


    public void setSdkErrorSendTime(long time) {
        put(Keys.SDKUSREDATA_ERROR_SEND_TIME, time, 1);
    }

    public long getSdkErrorSendTime() {
        // Defaults to 0 when no send time has been stored.
        return (long) get(Keys.SDKUSREDATA_ERROR_SEND_TIME, 0, 1);
    }

    public void setLastJniCrashTime(long time) {
        putWithOptions(Keys.LAST_JNI_CRASH_TIME, time, 1, 0, 1);
    }

    public void setBoolean(String key, boolean b) {
        put(key, b, 4);
    }

    /**
     * Alias of setBoolean, as setEnglish is of setLanguageSetting.
     */
    public void putBoolean(String key, boolean b) { setBoolean(key, b); }

    /**
     * Sound and music read as on until a value has been stored under their keys.
     */
    public boolean isSoundOn() {
        return (boolean) get(Keys.SETTING_KEY_SOUND, true, 4);
    }

    public boolean isMusicOn() {
        return (boolean) get(Keys.SETTING_KEY_MUSIC, true, 4);
    }

    public void setLanguageSetting(boolean b) {
        put(Keys.SETTING_KEY_LANGUAGE, b, 4);
    }

    public void setEnglish(boolean b) { setLanguageSetting(b); }

    public String getQuickText(int i) {
        // Each slot has its own key made of the prefix plus the index, so index 2 reads
        // "key_quick_texts_2"; an unset slot returns an empty string.
        return (String) get(Keys.KEY_QUICK_TEXTS + i, "", 3);
    }

    /**
     * 保存快捷输入的内容
     *
     * @param index 快捷输入内容的位置索引
     * @param text 文本内容
     *
     */
    public void setQuickText(int index, String text) {
        put(Keys.KEY_QUICK_TEXTS + index, text, 3);
    }

    public void saveGuestUidTimestamp() {
        // uptimeMillis counts from boot and restarts on reboot, so a stored value only compares
        // with readings taken since the same boot.
        put(Keys.LAST_GENERATE_GUEST_UID_TS, SystemClock.uptimeMillis(), 1);
    }

    /**
     * Get last time in ms of generate guest uid timestamp use {@link  SystemClock#uptimeMillis()} method.
     */
    public long getGuestUidTimestamp() {
        return (long) get(Keys.LAST_GENERATE_GUEST_UID_TS, 0, 1);
    }

    public int getOnlineLastSelectPlayCount() {
        // Defaults to 2 when nothing is stored.
        return (int) get(Keys.ONLINE_LAST_SELECT_PLAY_COUNT, 2, 0);
    }

    public int getUid() {
        // Returns 0 until a uid has been stored; UserPrefs puts this value into its table name.
        return (int) get(Keys.UID, 0, 0);
    }


    public void setUid(int uid) {
        // A change to this key triggers the constructor's listener and so
        // UserCenter.refreshUserInfo.
        putWithOptions(Keys.UID, uid, 0, 0, 1);
    }

    public String getQuickEmotions() {
        return (String) get(Keys.KEY_QUICK_EMOTIONS, "", 3);
    }

    public void setQuickEmotions(String quickEmotions) {
        put(Keys.KEY_QUICK_EMOTIONS, quickEmotions, 3);
    }

    public boolean isFirstGame() {
        // True until setFirstGame(false) has been stored.
        return (boolean) get(Keys.APP_FIRST_GAME, true, 4);
    }

    public void setFirstGame(boolean bFirstGame) {
        put(Keys.APP_FIRST_GAME, bFirstGame, 4);
    }

    /**
     * 存储游戏域名的设置
     */
    public void setGameDomain(String domain) {
        put(Keys.KEY_GAME_DOMAIN, domain, 3);
    }

    /**
     * app小游戏信息list
     */
    public void setAppInfoList(String info_list) {
        put(Keys.KEY_APP_INFO_LIST, info_list, 3);
    }

    public String getAppInfoList() {
        return (String) get(Keys.KEY_APP_INFO_LIST, "", 3);
    }

    /**
     * h5游戏累计邀请人数
     */
    public void setAppInviteCount(int count) {
        put(Keys.KEY_APP_INVITE_COUNT, count, 0);
    }

    public int getAppInviteCount(int def) {
        // The caller supplies the default that is returned when no count is stored.
        return (int) get(Keys.KEY_APP_INVITE_COUNT, def, 0);
    }

    /**
     * 仅在首次调用时返回 true，之后清除该标记
     */
    public boolean consumeFirstStart() {
        boolean start = (boolean) get(Keys.KEY_FIRST_START_APP, true, 4);
        // False is written only on the true path, so later calls read the stored false without
        // writing again.
        if(start){
            put(Keys.KEY_FIRST_START_APP, false, 4);
        }
        return start;
    }

    /**
     * Key names for this table; the quick-text key is a prefix completed by an index.
     */
    private interface Keys {
        /** 用户设置的区域语言 */
        String USER_SPECIFIED_LOCALE = "user_specified_locale";

        /** 记录上次sdk userdata错误上传时间 */
        String SDKUSREDATA_ERROR_SEND_TIME = "sdkuserdata_error_send_time";
        /** 记录上次jni崩溃时间 */
        String LAST_JNI_CRASH_TIME = "last_jni_crash_time";

        /** 游戏设置 */
        String SETTING_KEY_SOUND = "setting_key_sound";
        String SETTING_KEY_MUSIC = "setting_key_music";
        String SETTING_KEY_LANGUAGE = "setting_key_language";

        /** 快捷输入配置 */
        String KEY_QUICK_TEXTS = "key_quick_texts_";

        /** 用户的uid */
        String UID = "uid";

        /* 生成 guest uid 时的时间戳 */
        String LAST_GENERATE_GUEST_UID_TS = "last_generate_guest_uid_ts";
        String ONLINE_LAST_SELECT_PLAY_COUNT = "online_last_select_play_count";
        /** 表情配置 */
        String KEY_QUICK_EMOTIONS = "key_quick_emotions";
        /** 是否第一次玩游戏 */
        String APP_FIRST_GAME = "app_first_game";

        /** 游戏地址的域名*/
        String KEY_GAME_DOMAIN = "key_game_domain";

        /** app小游戏信息 */
        String KEY_APP_INFO_LIST = "key_app_info_list";
        /** h5游戏邀请人数记录 */
        String KEY_APP_INVITE_COUNT = "key_app_invite_count";
        /** 首次启动app */
        String KEY_FIRST_START_APP = "key_first_start_app";
    }
}
