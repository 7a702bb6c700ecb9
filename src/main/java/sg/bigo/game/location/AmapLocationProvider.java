/*
 * Obtains a single location fix from the AMap location client and turns it into a LocationInfo for
 * a LocationCallback. start configures the client and registers a LocationListenerAdapter. When
 * the client reports a fix, the adapter calls deliverLocation and then stop, so one start call
 * delivers at most one fix. The client field is the only state shared between these calls.
 */
package sg.bigo.game.location;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.util.Locale;

import sg.bigo.common.AppState;
import sg.bigo.game.utils.LocaleUtils;

public class AmapLocationProvider implements LocationProvider {
    /**
     * Created once per provider with the application context, so repeated start calls reuse the
     * same client and replace its option and listener.
     */
    private AMapLocationClient client = new AMapLocationClient(AppState.getAppContext());

    AmapLocationProvider() {
    }

    @Override
    public void start(LocationCallback listener) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setGpsFirst(false);
        option.setNeedAddress(true);
        // One-shot mode with addresses requested, so the fix carries the country, province, city,
        // district and ad code read in deliverLocation.
        option.setOnceLocation(true);
        this.client.setLocationOption(option);
        this.client.setLocationListener(new LocationListenerAdapter(this, listener));
        this.client.startLocation();
    }

    final void deliverLocation(AMapLocation amapLocation, LocationCallback listener) {
        LocationInfo info = new LocationInfo();
        info.accuracy = amapLocation.getAccuracy();
        // Degrees become truncated millionths, so 1.2345678 gives 1234567; longitude below uses
        // the same scale.
        info.latitude = (int) (amapLocation.getLatitude() * 1000000.0d);
        info.longitude = (int) (amapLocation.getLongitude() * 1000000.0d);
        info.generateSsidGpsSt(AppState.getAppContext());
        info.timestamp = System.currentTimeMillis();
        info.loc_src = 200;
        info.locationType = 1;
        info.country = amapLocation.getCountry();
        info.province = amapLocation.getProvince();
        info.city = amapLocation.getCity();
        info.zone = amapLocation.getDistrict();
        info.adCode = amapLocation.getAdCode();
        info.languageCode = LocaleUtils.getAppLanguage(AppState.getAppContext());
        info.originJson = LocationJsonHelper.toJson(amapLocation);
        // A null listener still builds the info, which is then dropped.
        if (listener != null) {
            listener.onLocation(info);
        }
    }

    @Override
    public void stop() {
        log("stopUpdateLocation");
        this.client.stopLocation();
    }

    static void log(String format, Object... objects) {
        Log.i("LocationProxy:GD", String.format(Locale.US, format, objects));
    }
}
