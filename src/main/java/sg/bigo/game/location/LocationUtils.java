package sg.bigo.game.location;

import android.content.Context;

/**
 * The location the app last stored; latitude and longitude are 0 while none is known.
 */
public class LocationUtils {

    public static LocationInfo getLocation(Context context) {
        LocationInfo info = new LocationInfo();
        int[] lngLat = LocationChooseUtils.parseLngLat();
        if (lngLat != null) {
            info.longitude = lngLat[0];
            info.latitude = lngLat[1];
        }
        return info;
    }
}
