/*
 * Background job that, on each start, logs and passes its own class name to
 * YYGlobals.sendSessionId, then reports its work as finished. JOB_INTERVAL is five minutes, or
 * 300000 ms.
 */
package sg.bigo.game.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.concurrent.TimeUnit;

import sg.bigo.game.proto.YYGlobals;
import sg.bigo.log.LevelLogFacade;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class CheckJobService extends JobService {
    private static final String TAG = CheckJobService.class.getSimpleName();

    public static final long JOB_INTERVAL = TimeUnit.MINUTES.toMillis(5);

    @Override
    public boolean onStartJob(JobParameters params) {
        LevelLogFacade.info(TAG, "onStartJob  start");

        YYGlobals.sendSessionId("CheckJobService");

        // Returning false tells the framework the work finished inside this call, so no
        // jobFinished call follows.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to reschedule a job that was stopped early.
        return false;
    }

}
