/*
 * Runs queued PullTasks at most once per 30 minutes. Runs are triggered by a periodic JobScheduler
 * job, by the app's first-start lifecycle event, and by a linkd reconnect after a request was
 * deferred. A request hops to a network thread and waits for the proto layer. It then checks the
 * interval and the linkd connection under the instance lock and drains the pending list in batches
 * of three, spaced ten seconds apart. pendingCollocations is shared: addCollocation appends to it,
 * and each run filters, sorts and consumes that same list.
 */
package sg.bigo.game.collocation;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import bolts.CancellationTokenSource;
import bolts.Task;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.AppState;
import sg.bigo.common.CollectionUtils;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.game.collocation.fetch.task.PullTask;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.utils.AccountPrefs;
import sg.bigo.game.utils.SafeRunner;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.listener.LinkdConnListener;

public class CollocationManager implements LinkdConnListener {

    /**
     * Serves both as the minimum gap between runs, compared with the stored last-request time, and
     * as the period of the scheduled job.
     */
    private static final long requestInterval = TimeUnit.MINUTES.toMillis(30);
    /**
     * Gap between consecutive batches in runBatch.
     */
    private static final long retryDelay = TimeUnit.SECONDS.toMillis(10);

    public static final long MIN_INTERVAL = TimeUnit.MINUTES.toMillis(30);
    public static final long INTERVAL_SIX_HOURS = TimeUnit.HOURS.toMillis(6);
    public static final long INTERVAL_TWELVE_HOURS = TimeUnit.HOURS.toMillis(12);
    public static final long INTERVAL_TWENTY_FOUR_HOURS = TimeUnit.HOURS.toMillis(24);

    /**
     * Holds the delay for the next batch so a new runBatch call can cancel it; replaced on every
     * runBatch call that has work.
     */
    private CancellationTokenSource timeoutTask;
    /**
     * Set when a run is blocked by a missing linkd connection, so onLinkdConnStat can replay it
     * once.
     */
    private AtomicBoolean pendingRequest = new AtomicBoolean(false);
    /**
     * Filled by addCollocation and drained by runBatch, since filterAndSort returns this same
     * list.
     */
    private List<PullTask> pendingCollocations = new LinkedList<>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new CollocationLifecycleCallback(this);

    public static CollocationManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Each call repeats the listener and callback registration on a background thread; only
     * scheduleJob guards against duplicates, by checking the job id.
     */
    public void start() {
        TaskExecutor.getInstance().execute(TaskType.BACKGROUND, () -> {
            LinkdHelper.addLinkdListener(this);
            AppState.registerCallback(lifecycleCallbacks);
            scheduleJob();
        });
    }

    public void addCollocation(PullTask pullTask) {
        pendingCollocations.add(pullTask);
    }

    /**
     * Schedules job id 1 only when no pending job with that id exists, so repeated starts keep a
     * single periodic job. The job needs charging and any network, and repeats every 30 minutes.
     * An IllegalArgumentException from schedule is logged instead of propagated.
     */
    private void scheduleJob() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) AppState.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                List<JobInfo> jobs = jobScheduler.getAllPendingJobs();
                if (!CollectionUtils.isEmpty(jobs)) {
                    for (JobInfo info : jobs) {
                        if (1 == info.getId()) {
                            LevelLogFacade.debug("CollocationManager", "collocation job already exist");
                            return;
                        }
                    }
                }

                ComponentName componentName = new ComponentName(AppState.getAppContext(), CollocationJobService.class);
                JobInfo.Builder builder = new JobInfo.Builder(1, componentName);
                builder.setPeriodic(requestInterval)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setRequiresCharging(true)
                        .setRequiresDeviceIdle(false);

                LevelLogFacade.debug("CollocationManager", "schedule collocation job");

                try {
                    jobScheduler.schedule(builder.build());
                } catch (IllegalArgumentException exception) {
                    LevelLogFacade.error("CollocationManager",
                            "schedule collocation job failed: " + exception.getMessage());
                }
            }
        }
    }

    /**
     * Shared entry point for the job, lifecycle and reconnect triggers; the run itself waits until
     * SafeRunner reports the proto layer ready.
     */
    void requestCollocation() {
        TaskExecutor.getInstance().execute(TaskType.NETWORK, () -> {
            SafeRunner.runWhenProtoReady(() -> {
                runCollocation();
            });
        });
    }

    private void runCollocation() {

        LevelLogFacade.debug("CollocationManager", "doStart");

        // The interval check, connection check and time stamp happen under one lock, so two
        // concurrent requests can't both pass the interval check.
        synchronized (this) {
            if (!isRequestIntervalElapsed()) {
                LevelLogFacade.debug("CollocationManager", "checkRequestInterval false");
                return;
            }

            // A disconnected attempt records no time, so it doesn't use up the 30-minute window;
            // the flag makes the next connect event retry.
            if (!LinkdHelper.isConnected()) {
                pendingRequest.set(true);
                return;
            }

            // Example: a run stamped at minute 0 blocks requests at minutes 20 and 30, because the
            // check is strictly greater; a request at minute 31 goes ahead.
            recordRequestTime();
            pendingRequest.set(false);
        }

        // filterAndSort works on pendingCollocations itself, so tasks aliases the shared list.
        List<PullTask> tasks = CollocationFilter.filterAndSort(pendingCollocations);

        LevelLogFacade.debug("CollocationManager", "doStart,collocation size: " + tasks.size());

        runBatch(tasks);
    }

    private boolean isRequestIntervalElapsed() {
        return System.currentTimeMillis() - AccountPrefs.getLastRequestTime(0) > requestInterval;
    }

    private void recordRequestTime() {
        AccountPrefs.updateLastRequestTime(0);
    }

    /**
     * Runs up to three tasks from the front of the list, then calls itself again after retryDelay
     * with what remains. Example: seven tasks run as 3, 3 and 1 at 0s, 10s and 20s, and a last
     * call at 30s sees an empty list and ends the chain.
     */
    private void runBatch(@NonNull List<PullTask> tasks) {
        if (tasks.isEmpty()) {
            return;
        }

        // Cancelling the previous delay keeps a single batch chain alive when a new run starts
        // before the old chain finished.
        cancelTimeout();

        final int COUNT = 3;

        List<PullTask> subList = new ArrayList<>(COUNT);
        while (subList.size() < COUNT && tasks.size() > 0) {
            subList.add(tasks.remove(0));
        }


        for (PullTask task : subList) {
            // isPullNeeded is checked again at execution time, because later batches run up to
            // tens of seconds after the filter.
            if (task != null && task.isPullNeeded()) {
                task.execute();
            }
        }

        timeoutTask = new CancellationTokenSource();
        // When a later runBatch cancels this token, the continuation returns without running this
        // chain's next batch.
        Task.delay(retryDelay, timeoutTask.getToken())
                .continueWith(result -> {
                    if (result.isCancelled()) {
                        return null;
                    }
                    runBatch(tasks);
                    return null;
                });
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
    }

    @Override
    public void onLinkdConnStat(int connectionStat) {

        // Only connection state 2 replays a request; compareAndSet lets just one callback consume
        // the pending flag.
        if (connectionStat == 2) {
            if (pendingRequest.compareAndSet(true, false)) {
                LevelLogFacade.debug("CollocationManager", "do pending request");
                requestCollocation();
            }
        }
    }

    @Override
    public void onLinkdConnCookieChanged(int i, byte[] bytes) {

    }

    /**
     * The holder class is initialized on the first getInstance call, which the JVM does
     * thread-safely, giving one lazily created instance.
     */
    private static final class Holder {
        private static final CollocationManager INSTANCE = new CollocationManager();
    }
}
