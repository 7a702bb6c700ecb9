/*
 * Keeps one in-memory profile object per process and persists it with Gson as a single JSON string
 * under "data" in private SharedPreferences. getInstance is the only place that attaches the
 * preferences, so save and clear work only on objects obtained from it. Objects made with new or
 * by Gson elsewhere have prefs null.
 */
package sg.bigo.game.usersystem.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The user's profile and bound accounts as YYService keeps them, saved as JSON in preferences.
 * Other processes read the saved copy again on every getInstance.
 */
public class AppUserData {

    private static final String PREFS = "app_user_data";
    private static AppUserData instance;

    /**
     * transient keeps Gson from writing or reading it, so the JSON holds only the profile fields.
     */
    private transient SharedPreferences prefs;

    public int yyUid;
    public String bigoId;
    public String nickName;
    public String gender;
    public String signature;
    public int userLevel;
    public long phoneNo;
    public String url;
    public String bigUrl;
    public String middleUrl;
    public String big_album;
    public String mid_album;
    public String small_album;
    public int authType;
    public String authInfo;
    public int bindStatus;
    public String fbUidName;
    public String fbUrlSwitch;
    public String twUidName;
    public String twUrlSwitch;
    public String vkUidName;
    public String vkUrlSwitch;
    public String youtubeUidName;
    public String youtubeUrlSwitch;
    public String instagramUidName;
    public String instagramUrlSwitch;
    public String weiboUidName;
    public String weiboUrlSwitch;

    public static synchronized AppUserData getInstance(Context context, boolean isYYService) {
        // With isYYService true, the first loaded object is reused. With false, the saved JSON is
        // read again on each call and the static instance is replaced, so objects returned earlier
        // become detached copies.
        if (instance == null || !isYYService) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String json = prefs.getString("data", null);
            // A missing or empty string yields a fresh object with Java defaults.
            instance = TextUtils.isEmpty(json) ? new AppUserData() : new Gson().fromJson(json, AppUserData.class);
            instance.prefs = prefs;
        }
        return instance;
    }

    public void save() {
        // apply writes asynchronously; the whole object is serialized again each time, not just
        // changed fields.
        prefs.edit().putString("data", new Gson().toJson(this)).apply();
    }

    public void updateCurPhone(long phone) {
        // Changes memory only; call save to persist it.
        phoneNo = phone;
    }

    /**
     * Forgets the profile, in memory and saved.
     */
    public void clear() {
        AppUserData empty = new AppUserData();
        // getFields returns only public fields, here exactly the profile fields, each copied from
        // a fresh object (e.g. yyUid back to 0, nickName to null). prefs is private and stays, so
        // save still works afterwards. A non-public field added later would not be reset.
        for (java.lang.reflect.Field field : AppUserData.class.getFields()) {
            try {
                field.set(this, field.get(empty));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Removing the key makes the next reload start from a fresh object.
        prefs.edit().remove("data").apply();
    }
}
