// Stand-in for the hiido statistics SDK (com.yy.hiidostatis, not served): the device ids it reports,
// made once at random and kept in the app's preferences.
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class HdidUtil {

    private HdidUtil() {
    }

    public static String getHdid(Context context) {
        return get(context, "hdid");
    }

    public static String getLegacyHdid(Context context) {
        return get(context, "legacy_hdid");
    }

    private static synchronized String get(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("hiido_hdid", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
