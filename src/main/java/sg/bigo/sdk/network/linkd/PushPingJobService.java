/*
 * Periodic job that asks the linkd client for a keep-alive. schedule stores the client in a static
 * field, so the service instance the system creates later can reach it, then registers the job.
 */
package sg.bigo.sdk.network.linkd;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import sg.bigo.common.AppState;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.listener.LinkdClient;

/**
 * A periodic job that sends the linkd keep-alive while the app sleeps.
 */
public class PushPingJobService extends JobService {

    private static final int JOB_ID = 0x1D0;
    private static volatile LinkdClient linkdClient;

    /**
     * Registering again with the same JOB_ID replaces the earlier job. The job runs every 15
     * minutes and only when some network is present.
     */
    public static void schedule(LinkdClient client) {
        linkdClient = client;
        Context context = AppState.getAppContext();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, PushPingJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                .build();
        if (scheduler != null) {
            scheduler.schedule(job);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LinkdClient client = linkdClient;
        // Runs before any schedule call or while the link is down just log false. No wake lock is
        // passed.
        boolean sent = client != null && client.keepAlive(null);
        LevelLogFacade.info("PushPingJobService", "keep-alive sent=" + sent);
        // Returning false tells the scheduler the work is already done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a stopped run is not rescheduled.
        return false;
    }
}
