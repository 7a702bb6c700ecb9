package sg.bigo.sdk.blivestat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.game.standin.HttpServerStandIn;
import sg.bigo.game.testing.Host;
import sg.bigo.sdk.blivestat.database.StatCache;
import sg.bigo.sdk.blivestat.database.StatCacheDao;

/**
 * The events the start sends (the install report at once, the gender choice's home action in the
 * batch the app sends as it leaves) stay in the stat cache while the stats server is down, and
 * the next start sends them once it is up.
 */
@RunWith(RobolectricTestRunner.class)
public class StatUploadTest {

    private static boolean cached(String text) {
        for (StatCacheDao dao : StatCache.queryByPriority(0)) {
            if (new String(dao.getValue(), StandardCharsets.ISO_8859_1).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean sent(HttpServerStandIn http, String text) {
        for (HttpServerStandIn.Request r : http.received("/stats")) {
            if (r.host.equals("protostats.svc-one.example") && r.bodyText().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startEventsAreCachedWhileTheServerIsDownAndSentWhenItIsUp() throws Exception {
        Host.http().stop();
        Activity home = Host.firstStartToHome();
        home.finish();
        Host.idle();
        assertTrue(Host.waitFor(() -> cached("installtype") && cached("0102002"), 30000));

        HttpServerStandIn http = HttpServerStandIn.start();
        Host.startNext(Host.start(Host.launcherIntent(), true));
        assertTrue(Host.waitFor(() -> sent(http, "installtype") && sent(http, "0102002"), 20000));
        assertTrue(Host.waitFor(() -> !cached("installtype") && !cached("0102002"), 10000));
    }
}
