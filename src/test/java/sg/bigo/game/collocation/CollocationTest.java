/*
 * Checks a default before the start, then runs the first start to home. It waits for the server to
 * record the config request and for the values the server sends to reach the prefs. Finally it
 * reads the scheduled job back from the JobScheduler.
 */
package sg.bigo.game.collocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.game.collocation.appinfo.AppInfoConfig;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.testing.Host;
import sg.bigo.game.utils.AccountPrefs;

/**
 * The start schedules the remote config job (every half hour) and, once linked, fetches the app's
 * config from the server and applies it; the client info goes up with the login.
 */
@RunWith(RobolectricTestRunner.class)
public class CollocationTest {

    @Test
    public void startFetchesTheConfigAndAppliesItAndSchedulesTheJob() {
        // With -1 here the match timeout is unset before the start, so the 5 read later can only
        // come from the fetched config.
        assertEquals(-1, AccountPrefs.getMatchTimeoutSec());
        Host.firstStartToHome();
        assertTrue(Host.waitFor(LinkdHelper::isConnected, 15000));
        int uid = YYServiceHelper.SafeServiceAccessor.getCodeSafe();
        // The recorded event carries the guest's uid and the bracketed list the client sent, in
        // that order; a change in what the client requests changes this string.
        assertTrue(Host.waitFor(() -> Host.server().events.contains("app config " + uid + " [1, 7, 103, 104]"), 15000));
        assertTrue(Host.waitFor(() -> AppPrefs.getSharedPreferences().getAppInviteCount(0) == 8, 5000));
        assertEquals(5, AccountPrefs.getMatchTimeoutSec());
        assertEquals(30, AccountPrefs.getLockTimeSec());
        assertEquals("Mini Game", AppInfoConfig.getInstance().getAppInfo(61).name);
        assertTrue(Host.waitFor(() -> Host.server().events.stream().anyMatch(e -> e.startsWith("client info " + uid + " ")), 5000));

        // The job is looked up by id 1; getPendingJob returns null when nothing is scheduled under
        // that id, and the next line then throws.
        JobInfo job = ((JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(CollocationJobService.class.getName(), job.getService().getClassName());
        assertEquals(TimeUnit.MINUTES.toMillis(30), job.getIntervalMillis());
    }
}
