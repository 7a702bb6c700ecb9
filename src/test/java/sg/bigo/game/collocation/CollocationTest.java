package sg.bigo.game.collocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import bolts.Task;
import sg.bigo.common.AppState;
import sg.bigo.game.collocation.appinfo.AppInfoConfig;
import sg.bigo.game.collocation.fetch.ConfigFetcher;
import sg.bigo.game.collocation.proto.AppConfigRes;
import sg.bigo.game.utils.AccountPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollocationTest {

    @Test
    public void configJobIsScheduledEveryHalfHour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppState.init(app);
        CollocationManager.getInstance().start();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (int i = 0; i < 100 && scheduler.getPendingJob(1) == null; i++) {
            Thread.sleep(50);
        }
        JobInfo job = scheduler.getPendingJob(1);
        assertEquals(CollocationJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        assertEquals(TimeUnit.MINUTES.toMillis(30), job.getIntervalMillis());
    }

    @Test
    public void fetchedConfigIsApplied() {
        AppState.init(RuntimeEnvironment.getApplication());
        AppConfigRes res = new AppConfigRes();
        res.resCode = 200;
        res.configContent = "{\"game_match\":{\"lock_time\":12,\"timeout\":40},"
                + "\"app_list\":[{\"id\":7,\"name\":\"Ludo\"}],\"cf_game_setting\":{\"invite_number\":5}}";
        // the game server's answer to the config items the fetcher asks for
        new ConfigFetcher() {
            @Override
            protected Task<AppConfigRes> fetchConfig(List<Integer> items) {
                assertEquals(Arrays.asList(1, 7, 103, 104), items);
                return Task.forResult(res);
            }
        }.execute();
        assertEquals(12, AccountPrefs.getLockTimeSec());
        assertEquals(40, AccountPrefs.getMatchTimeoutSec());
        assertEquals("Ludo", AppInfoConfig.getInstance().getAppInfo(7).name);
        assertEquals(5, AppInfoConfig.getInstance().getAppId());
    }
}
