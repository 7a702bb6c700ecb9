/*
 * Reads the user's manual location choice from a multiprocess SharedPreferences file named
 * location_choose. Each getter opens the file lazily into the shared static prefs field on first
 * use, then reads one key with a default for when the key is absent. Auto choose defaults to true,
 * the location code to "ID" and the raw coordinates to an empty string.
 */
package sg.bigo.game.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import sg.bigo.common.AppState;
import sg.bigo.game.storage.sp.MultiprocessSharedPreferences;
import sg.bigo.log.LevelLogFacade;

public class LocationChooseUtils {
    private static String defaultLocCode = "ID";
    private static String fallbackId = "id";
    private static SharedPreferences prefs;

    public static boolean isAutoChoose() {
        if (prefs == null) {
            prefs = MultiprocessSharedPreferences.getSharedPreferences(AppState.getAppContext(), "location_choose", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean("location_choose_auto", true);
    }

    public static String getLocCode() {
        if (prefs == null) {
            prefs = MultiprocessSharedPreferences.getSharedPreferences(AppState.getAppContext(), "location_choose", Context.MODE_PRIVATE);
        }
        return prefs != null ? prefs.getString("location_code_loc", defaultLocCode) : defaultLocCode;
    }

    /**
     * Parses the stored "lng,lat" string into millionths of a degree with longitude first, so
     * "2.5,1.25" gives {2500000, 1250000}. It returns null when the string is empty or when any
     * parse step throws, including for a value with no comma.
     */
    public static int[] parseLngLat() {
        String strLngLat = getRawLngLat();
        if (!TextUtils.isEmpty(strLngLat)) {
            try {
                String[] list = strLngLat.split(",");
                float lng = Float.parseFloat(list[0]);
                float lat = Float.parseFloat(list[1]);
                return new int[]{(int) (1000000.0f * lng), (int) (1000000.0f * lat)};
            } catch (Throwable e) {
                LevelLogFacade.debug("LocationChooseUtils", "set auto lng and lat fail!", e);
            }
        }
        return null;
    }

    public static String getRawLngLat() {
        if (prefs == null) {
            prefs = MultiprocessSharedPreferences.getSharedPreferences(AppState.getAppContext(), "location_choose", Context.MODE_PRIVATE);
        }
        return prefs != null ? prefs.getString("lng_lat", "") : "";
    }
}
