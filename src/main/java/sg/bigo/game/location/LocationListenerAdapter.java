/*
 * Bridges AMap location updates to an AmapLocationProvider and the LocationCallback passed to its
 * start call.
 */
package sg.bigo.game.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class LocationListenerAdapter implements AMapLocationListener {
    final LocationCallback callback;
    final AmapLocationProvider provider;

    LocationListenerAdapter(AmapLocationProvider provider, LocationCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            AmapLocationProvider.log("onLocationChanged:" + amapLocation);
            this.provider.deliverLocation(amapLocation, this.callback);
            this.provider.stop();
        }
    }
}
