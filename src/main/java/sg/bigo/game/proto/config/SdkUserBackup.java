/*
 * Keeps one JSON backup string of the SDK user data under "bak_sdk_user_data" in the private
 * "service_pref_data" preferences, with save, load and clear operations. Saving and clearing use
 * apply, so the disk write happens in the background and no result is reported.
 */
package sg.bigo.game.proto.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkUserBackup {
    /**
     * 保存SdkUserData的备份到SharedPreference中。
     */
    public static void saveBackup(Context context, String json) {
        SharedPreferences preferences = context.getSharedPreferences("service_pref_data", Context.MODE_PRIVATE);
        preferences.edit().putString("bak_sdk_user_data", json).apply();
    }

    /**
     * 载入SdkUserData的备份。
     */
    public static String loadBackup(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("service_pref_data", Context.MODE_PRIVATE);
        // Returns "" when no backup has been saved or it was cleared.
        String json = preferences.getString("bak_sdk_user_data", "");
        return json;
    }

    public static void clearBackup(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("service_pref_data", Context.MODE_PRIVATE);
        preferences.edit().remove("bak_sdk_user_data").apply();
    }
}
