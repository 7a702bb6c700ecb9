package sg.bigo.game.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.game.location.LocationInfo;
import sg.bigo.game.location.LocationProxy;
import sg.bigo.game.location.LocationUtils;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.UserSession;

/**
 * Once location is allowed, home asks AMap for a fix; the fix is kept and uploaded to the server.
 * AMap finds no position here (no cell or wifi scan, no AMap server), so the run hands the app's
 * AMap client the network fix a device in Jakarta reports, as AMap's own callback does.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The listeners the app set on its AMap client (LocationProxy's provider's client). */
    @SuppressWarnings("unchecked")
    private static List<AMapLocationListener> amapListeners() throws ReflectiveOperationException {
        Object client = field(field(LocationProxy.INSTANCE, "provider"), "client");
        return new ArrayList<>((List<AMapLocationListener>) field(field(client, "b"), "d"));
    }

    @Test
    public void theDevicesFixReachesTheServer() throws Exception {
        Activity home = Host.firstStartToHome();
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        Host.answerPermissions(home, true);

        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        fix.setLocationType(AMapLocation.LOCATION_TYPE_WIFI);
        fix.setLatitude(-6.25);
        fix.setLongitude(106.75);
        fix.setAccuracy(40f);
        fix.setTime(System.currentTimeMillis());
        fix.setCountry("Indonesia");
        fix.setProvince("DKI Jakarta");
        fix.setCity("Jakarta");
        fix.setDistrict("Kebayoran Baru");
        List<AMapLocationListener> listeners = amapListeners();
        assertTrue(!listeners.isEmpty());
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(fix);
        }

        String event = "location " + UserSession.getUid() + " -6250000,106750000 Jakarta";
        assertTrue(Host.waitFor(() -> Host.server().events.contains(event), 10000));
        LocationInfo kept = LocationUtils.getLocation(home);
        assertEquals(-6250000, kept.latitude);
        assertEquals(106750000, kept.longitude);
        assertEquals("Jakarta", kept.city);
    }
}
