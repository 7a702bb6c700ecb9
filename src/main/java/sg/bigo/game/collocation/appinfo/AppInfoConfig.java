package sg.bigo.game.collocation.appinfo;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.entframework.EntConstants;
import sg.bigo.game.pref.AppPrefs;

/**
 * Process-wide singleton, built lazily by the holder class on first getInstance. It caches app
 * entries by id, read from prefs on first lookup.
 */
public class AppInfoConfig {
    public static final int frameworkId = EntConstants.FRAMEWORK_ID;
    private SparseArray<AppInfo> appInfos;
    private int appId = 0;

    private static final class Holder {
        static AppInfoConfig INSTANCE = new AppInfoConfig();
    }

    public class AppInfo {
        public int id;
        public String name;

        AppInfo(int i, String str) {
            this.id = i;
            this.name = str;
        }
    }

    private AppInfoConfig() {
    }

    public static AppInfoConfig getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized AppInfo getAppInfo(int i) {
        ensureLoaded();
        return this.appInfos.get(i);
    }

    public int getAppId() {
        // Only a positive id is treated as cached. Until one is found, every call rereads prefs.
        if (this.appId > 0) {
            return this.appId;
        }
        this.appId = AppPrefs.getSharedPreferences().getAppInviteCount(8);
        return this.appId;
    }

    public void saveAppInfo(JSONArray jSONArray) {
        try {
            // Parsing runs before saving, so an array that fails to parse is never persisted. The
            // in-memory map then keeps its previous entries.
            parseAppInfos(jSONArray);
            AppPrefs.getSharedPreferences().setAppInfoList(jSONArray.toString());
        } catch (JSONException e) {
            Log.i("AppInfoConfig", "(saveAppInfo): jsonArray error: " + jSONArray);
        }
    }

    public void setAppId(int i) {
        this.appId = i;
        AppPrefs.getSharedPreferences().setAppInviteCount(i);
    }

    /**
     * Loads only while appInfos is null. After any parse, even an empty one, prefs are not read
     * again. This null check runs under the lock held by getAppInfo.
     */
    private void ensureLoaded() {
        if (this.appInfos == null) {
            JSONArray jSONArray;
            String appInfoList = AppPrefs.getSharedPreferences().getAppInfoList();
            try {
                if (TextUtils.isEmpty(appInfoList)) {
                    jSONArray = null;
                } else {
                    jSONArray = new JSONArray(appInfoList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Stored text that fails to parse is treated as no data, which leaves an empty
                // map.
                jSONArray = null;
            }
            try {
                parseAppInfos(jSONArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void parseAppInfos(JSONArray jSONArray) throws JSONException {
        if (this.appInfos == null) {
            this.appInfos = new SparseArray();
        }
        // A new map is filled and swapped in only on success, so a failed parse keeps the old
        // entries.
        SparseArray<AppInfo> parsed = new SparseArray<>();
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // A missing id becomes 0, so such entries share key 0. With duplicate ids the last
                // entry wins.
                int optInt = jSONObject.optInt("id");
                AppInfo appInfo = new AppInfo(optInt, jSONObject.optString("name", ""));
                parsed.put(optInt, appInfo);
            }
        }
        this.appInfos = parsed;
    }
}
