package sg.bigo.game.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.testing.Host;

/**
 * The guest linked from the first start loses the network: the link closes; the network comes
 * back: the client links again at the saved linkd with the saved cookie, as the same guest and
 * without a new LBS login.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

    private static void network(Application app, NetworkInfo info) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void linkComesBackWithTheSavedCookieWhenTheNetworkDoes() {
        Application app = RuntimeEnvironment.getApplication();
        Host.firstStartToHome();
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        int uid = YYServiceHelper.SafeServiceAccessor.getCodeSafe();
        assertEquals(1, Host.server().events.stream().filter(("linkd login " + uid + " 0")::equals).count());

        NetworkInfo wifi = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network(app, null);
        assertTrue(Host.waitFor(() -> !LinkdHelper.isConnected(), 10000));

        network(app, wifi);
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        assertEquals(uid, YYServiceHelper.SafeServiceAccessor.getCodeSafe());
        assertEquals(2, Host.server().events.stream().filter(("linkd login " + uid + " 0")::equals).count());
        assertEquals(1, Host.server().events.stream().filter(e -> e.startsWith("lbs ")).count());
    }
}
