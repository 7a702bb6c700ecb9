package sg.bigo.sdk.blivestat;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import sg.bigo.common.AppState;
import sg.bigo.game.standin.HttpServerStandIn;
import sg.bigo.game.stats.BlivestatInfoProvider;
import sg.bigo.sdk.blivestat.database.StatCache;
import sg.bigo.sdk.blivestat.database.StatCacheDao;
import sg.bigo.sdk.blivestat.info.StatsInfoFiller;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatUploadTest {

    private static boolean cached(String eventId) {
        for (StatCacheDao dao : StatCache.queryByPriority(0)) {
            if (new String(dao.getValue(), java.nio.charset.StandardCharsets.ISO_8859_1).contains(eventId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void eventIsCachedWhileServerIsDownAndSentWhenItIsUp() throws Exception {
        HttpServerStandIn.start().stop();
        Application context = RuntimeEnvironment.getApplication();
        AppState.init(context);
        StatsInfoFiller.setProvider(new BlivestatInfoProvider());
        SdkContextHolder holder = SdkContextHolder.getInstance();
        holder.init(context);

        holder.reportEvent("0104002", Collections.singletonMap("action", "7"));
        holder.setAppForeground(false);
        assertTrue(waitFor(() -> cached("0104002")));

        HttpServerStandIn server = HttpServerStandIn.start();
        try {
            holder.setAppForeground(true);
            assertTrue(waitFor(() -> {
                for (HttpServerStandIn.Request r : server.received("/stats")) {
                    if (r.host.startsWith("protostats.svc-one.example") && r.bodyText().contains("0104002")) {
                        return true;
                    }
                }
                return false;
            }));
            assertTrue(waitFor(() -> !cached("0104002")));
        } finally {
            server.stop();
        }
    }
}
