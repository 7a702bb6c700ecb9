/*
 * Started and bound service that hands out the global BigoClient as its binder. onStartCommand
 * posts a YYServiceKeepAliveTask to the ThreadUtils handler, and that task calls back into
 * handleKeepAlive. onUnbind resets RoomService and queues a YYServiceUnbindTask on a background
 * executor, which calls shutdownIfUnbound. bindCount goes up on bind and rebind and down on
 * unbind, and it decides when those two shutdown steps happen.
 */
package sg.bigo.game.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.game.proto.BigoClient;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.room.RoomService;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.extra.KeepAlive;
import sg.bigo.svcapi.WakeLockWrapper;
import sg.bigo.svcapi.util.ThreadUtils;

public class YYService extends Service {
    /**
     * Holds the elapsedRealtime of the last handled keepalive. -1 means none has been handled yet,
     * so the first one is never throttled.
     */
    private long lastKeepaliveTime = -1;
    /**
     * Atomic because the unbind task reads it from a background thread while the lifecycle
     * callbacks change it.
     */
    private AtomicInteger bindCount = new AtomicInteger();
    private FakeDaemonClient daemonClient = new FakeDaemonClient();

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LevelLogFacade.debug("mark", "#### YYService onTaskRemoved->" + rootIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LevelLogFacade.info("mark", "[YYService]onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, leaves the tag empty. An intent without an action
        // still yields null.
        String tag = "";
        if (intent != null) {
            tag = intent.getAction();
        }
        LevelLogFacade.info("mark", "[YYService]onStartCommand:" + tag);

        BigoClient bigoClient = (BigoClient)YYGlobals.getClient();

        ThreadUtils.getHandler().post(new YYServiceKeepAliveTask(this, intent, bigoClient));

        YYGlobals.sendSessionId(tag);

        // START_STICKY asks the system to recreate the service after it is killed, calling this
        // method again with a null intent.
        return START_STICKY;
    }

    /**
     * Throttles to one handled keepalive per 20 s. For example, after one handled at 100000 ms,
     * one arriving at 115000 is ignored (15000 <= 20000), while one at 121000 is handled.
     */
    final void handleKeepAlive(Intent intent, BigoClient bigoClient) {
        if (intent != null && KeepAlive.ACTION_KEEPALIVE.equals(intent.getAction())) {
            int requestCode = intent.getIntExtra("requestCode", -1);
            long oriTime = intent.getLongExtra("oriTime", 0);
            // timeDiff is -1 when the sender set no oriTime; otherwise it is the milliseconds
            // elapsed since oriTime.
            long timeDiff = oriTime > 0 ?
                (SystemClock.elapsedRealtime() - oriTime) : -1;
            LevelLogFacade.debug("lorlator-svc", "ACTION_KEEPALIVE time=" + SystemClock.elapsedRealtime()
                + ", requestCode is " + requestCode + ", timeDiff is " + timeDiff);

            // Only handle ACTION_KEEPALIVE if lastKeepaliveTime > 20 seconds ago.
            if (lastKeepaliveTime > 0 && SystemClock.elapsedRealtime() - lastKeepaliveTime <= 20000) {
                LevelLogFacade.debug("lorlator-svc", "ACTION_KEEPALIVE ignored: too soon");
            } else {
                // Block service shutdown for every ACTION_KEEPALIVE event
                PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                String logTag = "[BigoLiveService@" + SystemClock.elapsedRealtime() + "]";
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BigoLiveService");
                WakeLockWrapper command = new WakeLockWrapper(wakeLock, logTag);
                // The lock is acquired before keepAlive runs. It is released here only when
                // keepAlive returns false.
                command.acquire();
                command.setTimeout(10 * 1000L);
                if (!bigoClient.getLinkdClient().keepAlive(command)) {
                    command.release();
                }
                // This is updated even when keepAlive fails, so a failed attempt still opens a new
                // 20 s window.
                lastKeepaliveTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LevelLogFacade.debug("mark", "[YYService]onBind bindCnt is " + bindCount.incrementAndGet());
        BigoClient bigoClient = (BigoClient) YYGlobals.getClient();
        daemonClient.start();
        // The client itself serves as the IBinder handed to every binder.
        return bigoClient;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        LevelLogFacade.debug("mark", "[YYService]onRebind bindCnt is " + bindCount.incrementAndGet());
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Decremented first, so both the reset check below and the background task see this
        // unbind.
        int cnt = bindCount.decrementAndGet();
        boolean fromYYGlobal = intent.getBooleanExtra("FromYYGlobal", false);
        LevelLogFacade.debug("mark", "[YYService]onUnbind bindCnt is " + cnt
            + ", from YYGlobal is " + fromYYGlobal);

        // The task re-reads bindCount when it runs, so a bind arriving in between keeps the client
        // enabled.
        TaskExecutor.getInstance().execute(TaskType.BACKGROUND,
            new YYServiceUnbindTask(this, fromYYGlobal));

        if (bindCount.get() <= 0 || fromYYGlobal) {
            RoomService.reset();
        }
        // Returning true makes the system call onRebind for later binds, which is why onRebind
        // also increments bindCount.
        return true;
    }

    /**
     * Applies the same condition as onUnbind, checked later on a background thread. When it holds,
     * the client is disabled, debug is turned off and the IPC bridge is closed.
     */
    final void shutdownIfUnbound(boolean fromYYGlobal) {
        BigoClient bigoClient = (BigoClient) YYGlobals.getClient();
        if (bindCount.get() <= 0 || fromYYGlobal) {
            bigoClient.setEnabled(false);
            bigoClient.setDebug(false);

            bigoClient.closeIpcBridge();
        }
    }

    @Override
    public void onDestroy() {
        LevelLogFacade.debug("mark", "[YYService]onDestroy");
        super.onDestroy();
    }
}
