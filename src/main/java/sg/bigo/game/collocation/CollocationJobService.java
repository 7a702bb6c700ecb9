/*
 * JobScheduler entry point for the periodic job CollocationManager schedules; each start hands the
 * work to CollocationManager.requestCollocation, which runs on its own executor.
 */
package sg.bigo.game.collocation;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CollocationJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        Log.i("CollocationJobService", "onStart collocation Job");
        CollocationManager.getInstance().requestCollocation();
        // Returning false tells JobScheduler the job is already finished, since the real work
        // continues asynchronously outside this job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {

        Log.i("CollocationJobService", "onStop collocation Job");
        // False asks JobScheduler not to reschedule this run when it is stopped.
        return false;
    }
}
