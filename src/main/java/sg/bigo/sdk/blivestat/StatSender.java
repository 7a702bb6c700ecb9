package sg.bigo.sdk.blivestat;

import android.os.SystemClock;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import sg.bigo.sdk.blivestat.database.StatCache;
import sg.bigo.sdk.blivestat.database.StatCacheDao;
import sg.bigo.sdk.blivestat.info.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.StatsInfoFiller;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Posts each stat, packed with its uri header, to the stats server. Immediate stats are posted at
 * once; the others wait in the cache database until the next flush. A stat that still fails after
 * its retries goes to the cache and is sent by a later flush; a sent one is removed from it.
 */
class StatSender {
    /**
     * Waits before the second and the last retry.
     */
    static final long RETRY_DELAY = TimeUnit.SECONDS.toMillis(5);
    static final long LAST_RETRY_DELAY = TimeUnit.SECONDS.toMillis(20);
    /**
     * A deferred stat is sent at most this long after it was cached.
     */
    private static final long FLUSH_DELAY = TimeUnit.SECONDS.toMillis(30);
    private static final String SERVER_URL = "http://protostats.svc-one.example/stats";
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final StatSender INSTANCE = new StatSender();

    interface Callback {
        void onSuccess();

        void onFailure();
    }

    interface StatListener {
        void onStatFailed(int statId);

        void onStatResponse(int statId, int code, int costMs);
    }

    /**
     * Off while the app is in background: a failed send is then cached at once instead of retried.
     */
    volatile boolean enabled = true;
    /**
     * Failed attempts since the last answered one.
     */
    volatile int failureCount = 0;
    StatListener listener;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    private final AtomicInteger nextStatId = new AtomicInteger();
    /**
     * Keys of the stats posted and not yet answered, so a flush does not post one twice.
     */
    private final Set<String> inFlight = Collections.synchronizedSet(new HashSet<String>());
    private ScheduledFuture flushFuture;

    static StatSender getInstance() {
        return INSTANCE;
    }

    void send(BaseStaticsInfo event, boolean immediate) {
        StatCacheDao dao = new StatCacheDao();
        dao.setKey(StatCache.generateKey());
        dao.setPriority(immediate ? 1 : 0);
        dao.setCreateTime(System.currentTimeMillis());
        dao.setValue(ProtoUtils.protoToByteBuffer(event.uri(), event).array());
        if (immediate) {
            post(dao);
        } else {
            TaskScheduler.schedule(new CacheWriteTask(this, dao));
            scheduleFlush();
        }
    }

    private synchronized void scheduleFlush() {
        if (flushFuture == null || flushFuture.isDone()) {
            flushFuture = TaskScheduler.scheduleDelayed(new FlushRunnable(this), FLUSH_DELAY);
        }
    }

    void writeToCache(StatCacheDao dao) {
        StatCache.insertSafe(dao);
    }

    /**
     * Posts every cached stat not already on its way, highest priority and oldest first.
     */
    synchronized void flush() {
        PriorityBlockingQueue<StatCacheDao> queue = StatCache.queryByPriority(0);
        StatCacheDao dao;
        while ((dao = queue.poll()) != null) {
            if (!inFlight.contains(dao.getKey())) {
                post(dao);
            }
        }
    }

    private void post(StatCacheDao dao) {
        inFlight.add(dao.getKey());
        Request request = new Request.Builder().url(serverUrl())
                .post(RequestBody.create(OCTET_STREAM, dao.getValue())).build();
        sendRequest(2, request, new CacheCallback(this, dao));
    }

    /**
     * The stat has arrived, so it leaves the cache. Once nothing is on its way, whatever was cached
     * meanwhile is flushed, since the server answers again.
     */
    void handleSendSuccess(StatCacheDao dao) {
        synchronized (this) {
            StatCache.delete(dao);
            inFlight.remove(dao.getKey());
        }
        if (inFlight.isEmpty()) {
            TaskScheduler.schedule(new FlushRunnable(this));
        }
    }

    /**
     * The stat could not be sent: it is kept in the cache for a later flush.
     */
    void drainCache(StatCacheDao dao) {
        StatCache.insertSafe(dao);
        inFlight.remove(dao.getKey());
    }

    /**
     * Rebuilt with the app id set since the request was made.
     */
    okhttp3.Request prepareRequest(okhttp3.Request request) {
        return request.newBuilder().url(serverUrl()).build();
    }

    void sendRequest(int retryCount, okhttp3.Request request, Callback callback) {
        client.newCall(request).enqueue(new RetryCallback(this, retryCount, request,
                nextStatId.incrementAndGet(), callback, SystemClock.elapsedRealtime()));
    }

    private static String serverUrl() {
        return SERVER_URL + "?appId=" + StatsInfoFiller.appId;
    }
}
