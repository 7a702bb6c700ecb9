/*
 * Keeps per-user state in a singleton SharedPrefsTable named "user_status_" plus the uid stored in
 * AppPrefs: the third-party and own user ids, user and avatar status, sex, default avatar and the
 * red-dot friend sets. Getters read with get(key, default, n) and setters write with put or
 * putWithOptions, with a getter and its setter passing the same n. A change to the user id key is
 * pushed into UserCenter's current user.
 */
package sg.bigo.game.pref;

import java.util.HashSet;
import java.util.Set;

import sg.bigo.common.ProcessUtils;
import sg.bigo.game.storage.sp.SharedPrefsTable;
import sg.bigo.game.usersystem.UserCenter;
import sg.bigo.log.LevelLogFacade;

public class UserPrefs extends SharedPrefsTable {


    private UserPrefs() {
        // Only the user id key does work: on a change, the stored id, read back with getUserId,
        // replaces the id on UserCenter's current user.
        getMultiProcessSharedPreferences()
                .registerOnSharedPreferenceChangeListener((sharedPreferences, key) -> {
                    LevelLogFacade.info("UserPref", "onSharedPreferenceChanged() called with: sharedPreferences = [" + sharedPreferences + "], key = [" + key + "]" + "processName = [" + ProcessUtils.getProcessName() + "]");
                    switch (key) {
                        case Keys.USER_ID:
                            UserCenter.getInstance().getCurrentUser().setUserId(getUserId());
                            break;
                        default:
                            break;
                    }
                });
    }

    /**
     * Holder idiom: the instance is built once, on the first getSharedPreferences or getInstance
     * call.
     */
    private static final class UserPrefsHolder {
        static UserPrefs instance = new UserPrefs();
    }

    public static UserPrefs getSharedPreferences() {
        return UserPrefsHolder.instance;
    }

    public static UserPrefs getInstance() { return getSharedPreferences(); }

    @Override
    public String getTableName() {
        // Read on each call, so uid 10086 gives "user_status_10086"; before any uid is stored,
        // AppPrefs returns 0, giving "user_status_0".
        return "user_status_" + AppPrefs.getSharedPreferences().getUid();
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public String getTag() {
        return "UserPref";
    }

    public void setThirdPartyUserId(String id) {
        put(Keys.THIRD_PARTY_USER_ID, id, 3);
    }

    public String getThirdPartyUserId() {
        return (String) get(Keys.THIRD_PARTY_USER_ID, "", 3);
    }

    public String getUserId() {
        return (String) get(Keys.USER_ID, "", 3);
    }

    public void setUserId(String id) {
        putWithOptions(Keys.USER_ID, id, 3, 0, 1);
    }

    public int getUserState() {
        return (int) get(Keys.USER_STATE, 0, 0);
    }

    public void setUserState(int state) {
        put(Keys.USER_STATE, state, 0);
    }

    public void setDailyCoinTime(long time) {
        put(Keys.DAILY_COIN_TIME, time, 1);

    }

    public void setFriendRequestPull(boolean set) {
        put(Keys.FRIEND_REQUEST_PULL, set, 4);
    }

    public void setShowRedFriendList(int type, Set<String> needAddList) {
        // One set per type: the key is the base name plus the type, so type 1 uses
        // "key_is_show_red_friend_list1".
        put(Keys.IS_SHOW_RED_FRIEND_LIST + type, needAddList, 5);
    }

    public Set<String> getShowRedFriendList(int type) {
        // When nothing is stored, a new empty HashSet is passed as the default.
        return (Set<String>) get(Keys.IS_SHOW_RED_FRIEND_LIST + type, new HashSet<>(), 5);
    }

    public int getUserInfoStatus() {
        return (int) get(Keys.KEY_USER_INFO_STATUS, 0, 0);
    }


    public void setUserInfoStatus(int status) {
        put(Keys.KEY_USER_INFO_STATUS, status, 0);
    }

    public void setAvatarStatus(int status) {
        put(Keys.KEY_AVATAR_STATUS, status, 0);
    }

    public int getAvatarStatus() {
        return (int) get(Keys.KEY_AVATAR_STATUS, 0, 0);
    }

    public void setSex(int sex) {
        put(Keys.KEY_SET_SEX, sex, 0);
    }

    public int getSex() {
        // Returns -1 when nothing is stored, unlike the 0 default used by the other int getters
        // here.
        return (int) get(Keys.KEY_SET_SEX, -1, 0);
    }

    public void setDefaultAvatar(String avatar) {
        put(Keys.KEY_SET_DEFUALT_AVATAR, avatar, 3);
    }

    public String getDefaultAvatar() {
        // Returns null, not an empty string, when no avatar is stored.
        return (String) get(Keys.KEY_SET_DEFUALT_AVATAR, null, 3);
    }


    /**
     * Key names for this table; the red-dot key is a prefix completed by a type number.
     */
    private interface Keys {
        /** 游戏登录的第三方用户识别id */
        String THIRD_PARTY_USER_ID = "third_part_user_id";
        /** 用户的id */
        String USER_ID = "user_id";
        /** 用户状态 */
        String USER_STATE = "user_state";
        /** 用户上次领取代币的时间 */
        String DAILY_COIN_TIME = "key_daily_coin_time";
        String FRIEND_REQUEST_PULL = "key_friend_request_pull";
        /** 有新的好友申请是否显示小红点 */
        String IS_SHOW_RED_FRIEND_LIST = "key_is_show_red_friend_list";
        String KEY_USER_INFO_STATUS = "key_user_info_status";
        /** 头像状态 */
        String KEY_AVATAR_STATUS = "avatar_status";
        /** 用户设置的性别 */
        String KEY_SET_SEX = "key_set_sex";
        /** 用户设置的默认头像 */
        String KEY_SET_DEFUALT_AVATAR = "key_set_default_avatar";

    }
}
