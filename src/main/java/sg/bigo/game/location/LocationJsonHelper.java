/*
 * Copies the AMap fix's fields into a JSON object and returns its text.
 */
package sg.bigo.game.location;

import com.amap.api.location.AMapLocation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AMap fix as the JSON text sent along with the upload (UploadLocationReq.attr).
 */
class LocationJsonHelper {

    static String toJson(AMapLocation location) {
        JSONObject json = new JSONObject();
        // put throws only for non-finite numbers such as NaN; the catch logs it, and the fields
        // put before the failure still appear in the returned text.
        try {
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("accuracy", location.getAccuracy());
            json.put("provider", location.getProvider());
            json.put("time", location.getTime());
            json.put("country", location.getCountry());
            json.put("province", location.getProvince());
            json.put("city", location.getCity());
            json.put("district", location.getDistrict());
            json.put("adCode", location.getAdCode());
            json.put("address", location.getAddress());
        } catch (JSONException e) {
            AmapLocationProvider.log("toJson failed: %s", e.getMessage());
        }
        // Always returns text, at worst a partial object, never null.
        return json.toString();
    }
}
