/*
 * Stores the last fix in a preferences file opened through MultiprocessSharedPreferences and reads
 * it back; saveLocation and getLocation must use the same four keys.
 */
package sg.bigo.game.location;

import android.content.Context;
import android.content.SharedPreferences;

import sg.bigo.game.storage.sp.MultiprocessSharedPreferences;

/**
 * The location the app last found (LocationProxy keeps each fix here, for every process);
 * latitude and longitude are 0 while none is known.
 */
public class LocationUtils {
    private static final String PREFS_NAME = "location_info";

    public static LocationInfo getLocation(Context context) {
        SharedPreferences prefs = MultiprocessSharedPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_PRIVATE);
        // Only four fields are stored, so accuracy, timestamp, place names other than city, ssid
        // and gpsOn come back at their defaults.
        LocationInfo info = new LocationInfo();
        info.latitude = prefs.getInt("latitude", 0);
        info.longitude = prefs.getInt("longitude", 0);
        info.locationType = prefs.getInt("location_type", 0);
        info.city = prefs.getString("city", "");
        return info;
    }

    static void saveLocation(Context context, LocationInfo info) {
        // Overwrites the previous fix; nothing older is kept.
        MultiprocessSharedPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("latitude", info.latitude)
                .putInt("longitude", info.longitude)
                .putInt("location_type", info.locationType)
                .putString("city", info.city)
                .apply();
    }
}
