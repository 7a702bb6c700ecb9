package sg.bigo.game.utils;

import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.pref.UserPrefs;
import sg.bigo.game.usersystem.info.UserInfoRepository;
import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;

/**
 * The signed-in user as the preference stores hold it: the uid that the session last saved (a
 * registered or a guest uid, 0 before any) and the user state (1 logged in, 0 guest).
 */
public final class UserSession {

    public static int getUid() {
        return AppPrefs.getSharedPreferences().getUid();
    }

    public static int getMyUid() {
        return getUid();
    }

    public static int getSelfUid() {
        return getUid();
    }

    public static int getCurrentUid() {
        return getUid();
    }

    public static int getUserId() {
        return getUid();
    }

    public static boolean isMyUid(int uid) {
        return uid == getUid();
    }

    public static boolean isCurrentUser(int uid) {
        return isMyUid(uid);
    }

    public static int getState() {
        return UserPrefs.getSharedPreferences().getUserState();
    }

    public static boolean isLoggedIn() {
        return getState() == 1;
    }

    public static boolean isVisitor() {
        return getState() == 0;
    }

    /**
     * No uid has been given to this install yet.
     */
    public static boolean isAnonymous() {
        return getUid() == 0;
    }

    /**
     * A user info status of 0 is the normal one.
     */
    public static boolean isStatusAllowed(int status) {
        return status == 0;
    }

    /**
     * The name of the user's cached profile, or "" before it is loaded.
     */
    public static String getSelfName() {
        UserExtraInfo info = UserInfoRepository.getInstance().getCurrentUserInfo();
        return info == null || info.name == null ? "" : info.name;
    }

    /**
     * Uids are unsigned 32-bit values: -1 gives 4294967295.
     */
    public static long uidToLong(int uid) {
        return uid & 0xFFFFFFFFL;
    }
}
