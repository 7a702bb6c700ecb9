package sg.bigo.sdk.blivestat;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonEvent;
import sg.bigo.sdk.blivestat.base.generalstat.BigoCommonStats;
import sg.bigo.sdk.blivestat.database.StatCache;
import sg.bigo.sdk.blivestat.info.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.GeneralBaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.StatsInfoFiller;
import sg.bigo.sdk.blivestat.util.SystemInfo;

/**
 * The stat SDK's entry point. General events (an id with key/value pairs) are either sent at once
 * or collected and sent together as one batch; pending ones are kept in StatStorage so a restart
 * does not lose them. Nothing is sent before init gives the SDK its context.
 */
public class SdkContextHolder {
    /**
     * Collected events are sent this long after the first of them at the latest.
     */
    private static final long DEFER_DELAY = TimeUnit.SECONDS.toMillis(60);
    private static final String LIVE_SUFFIX = "";
    private static final SdkContextHolder INSTANCE = new SdkContextHolder();
    private static volatile boolean prepared = false;

    private volatile Context context;
    private volatile String page;
    private final InstallReporter installReporter = new InstallReporter();
    private final Flusher flusher = new Flusher(this);
    private final List<BigoCommonEvent> deferredEvents = new ArrayList<>();

    public static SdkContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * True once init has run.
     */
    public static boolean isPrepared() {
        return prepared;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Opens the stat cache, takes back the events left pending by the last run, starts a session,
     * sends the install report once per version and sends what is waiting.
     */
    public void init(Context ctx) {
        final Context appContext = ctx.getApplicationContext();
        context = appContext;
        StatCache.init(appContext, "blivestat");
        appContext.registerReceiver(new SenderHolder(StatSender.getInstance()),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        List<BigoCommonEvent> saved = StatStorage.loadCommonEvents(appContext, LIVE_SUFFIX);
        if (saved != null) {
            synchronized (deferredEvents) {
                deferredEvents.addAll(0, saved);
            }
        }
        UploadManager.generateSession();
        prepared = true;
        TaskScheduler.schedule(() -> installReporter.sendInstallationReportIfNotYet(appContext));
        TaskScheduler.schedule(new FlushRunnable(StatSender.getInstance()));
        flusher.schedule(DEFER_DELAY);
    }

    /**
     * A new user: what was collected goes out now and a new session starts.
     */
    public void reset() {
        flusher.flushNow();
        UploadManager.generateSession();
    }

    /**
     * In background a failed stat is cached at once and the collected events are sent; back in
     * foreground the cache is sent.
     */
    public void setAppForeground(boolean foreground) {
        StatSender.getInstance().enabled = foreground;
        if (foreground) {
            TaskScheduler.schedule(new FlushRunnable(StatSender.getInstance()));
        } else {
            flusher.flushNow();
        }
    }

    /**
     * Events record the page on top while they happen.
     */
    public void onPageResume(String pageName) {
        page = pageName;
    }

    public void setAppPaused() {
        page = null;
    }

    public StatReporter getReporter() {
        return new GNStatReportWrapper();
    }

    public StatReporter getEventReporter() {
        return getReporter();
    }

    /**
     * Collects the event to be sent with the next batch; one without an id (a dialog that names
     * none) is no event.
     */
    public void reportEvent(String eventId, Map<String, String> extras) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        BigoCommonEvent event = newEvent(eventId, extras);
        Context ctx = context;
        synchronized (deferredEvents) {
            deferredEvents.add(event);
            if (ctx != null) {
                StatStorage.saveCommonEvents(ctx, new ArrayList<>(deferredEvents), LIVE_SUFFIX);
            }
        }
        flusher.schedule(DEFER_DELAY);
    }

    public void reportGeneralEvent(String eventId, Map<String, String> extras) {
        reportEvent(eventId, extras);
    }

    /**
     * Sends the event at once; before init it is collected instead.
     */
    public void reportImmediately(String eventId, Map<String, String> extras) {
        Context ctx = context;
        if (ctx == null || TextUtils.isEmpty(eventId)) {
            reportEvent(eventId, extras);
        } else {
            sendEvents(ctx, Collections.singletonList(newEvent(eventId, extras)), true);
        }
    }

    public void reportGeneralEventImmediately(String eventId, Map<String, String> extras) {
        reportImmediately(eventId, extras);
    }

    /**
     * Sends a record the caller built; its base fields are filled when it is sent.
     */
    public void reportBaseEvent(Context ctx, BaseStaticsInfo info, boolean immediate) {
        TaskScheduler.schedule(new SendStatTask(this, ctx, info, immediate));
    }

    public void report(Context ctx, BaseStaticsInfo info) {
        reportBaseEvent(ctx, info, false);
    }

    void sendEvent(Context ctx, BaseStaticsInfo info, boolean immediate) {
        UploadManager.reportEvent(ctx, info, immediate);
    }

    /**
     * Sends the collected events as one batch and clears them; before init they stay collected.
     */
    void flushDeferred() {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        List<BigoCommonEvent> batch;
        synchronized (deferredEvents) {
            if (deferredEvents.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(deferredEvents);
            deferredEvents.clear();
            StatStorage.clearCommonEvents(ctx, LIVE_SUFFIX);
        }
        sendEvents(ctx, batch, false);
    }

    private BigoCommonEvent newEvent(String eventId, Map<String, String> extras) {
        BigoCommonEvent event = new BigoCommonEvent();
        event.event_id = eventId;
        event.page = page;
        if (extras != null) {
            event.log_extra.putAll(extras);
        }
        StatsInfoFiller.fillCommonEvent(context, event);
        return event;
    }

    /**
     * Packs the events behind a filled batch header and sends them as one record.
     */
    private void sendEvents(Context ctx, List<BigoCommonEvent> events, boolean immediate) {
        BigoCommonStats stats = new BigoCommonStats();
        StatsInfoFiller.fillCommonStats(ctx, stats, String.valueOf(SystemInfo.getVersionCode(ctx)));
        stats.events.addAll(events);
        ByteBuffer buffer = ByteBuffer.allocate(stats.size()).order(ByteOrder.LITTLE_ENDIAN);
        stats.marshall(buffer);
        reportBaseEvent(ctx, new GeneralBaseStaticsInfo(buffer.array(), BigoCommonStats.URI), immediate);
    }

    /**
     * Times the sending of the collected events.
     */
    static final class Flusher {
        final SdkContextHolder outer;
        private ScheduledFuture pending;

        Flusher(SdkContextHolder outer) {
            this.outer = outer;
        }

        /**
         * Starts the wait unless one is already running.
         */
        synchronized void schedule(long delayMs) {
            if (pending == null || pending.isDone()) {
                pending = TaskScheduler.scheduleDelayed(new DeferredCallTask(this), delayMs);
            }
        }

        synchronized void flushNow() {
            TaskScheduler.cancelQuietly(pending);
            pending = TaskScheduler.schedule(new DeferredCallTask(this));
        }
    }
}
