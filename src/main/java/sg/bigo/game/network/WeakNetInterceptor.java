/*
 * Singleton that owns a handler thread named weak-net, where rtt samples are recorded and every
 * weak or normal decision is made, so the timestamp lists are touched only there. A repeating task
 * samples the linkd secondary state each read interval while checking is enabled. Linkd connection
 * and foreground changes start or stop those reads. Each evaluation posts weak_net_on or
 * weak_net_off on the local bus, and calls GameReporter only when the weak state flips.
 */
package sg.bigo.game.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedList;
import java.util.ListIterator;

import sg.bigo.common.AppState;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.game.proto.linkd.LinkdHelper;
import sg.bigo.game.report.GameReporter;
import sg.bigo.game.utils.AccountPrefs;

/**
 * Decides on a background thread whether the network is weak, from the linkd connection state,
 * the read rtt and the recorded timestamps. The thresholds below are defaults that can be
 * overridden by the stored config.
 */
public class WeakNetInterceptor {

    private static final String TAG = "WeakNetInterceptor";

    private static boolean checkEnabled = true;

    /**
     * An rtt sample at or above this many milliseconds is recorded as a skip, below it as a normal
     * sample.
     */
    private static int rttThreshold = 2000;
    private static int readIntervalMs = 5000;
    private static int skipCountThreshold = 5;
    private static int rttWindowMs = 30000;
    private static int normalCountThreshold = 2;
    private static int normalWindowMs = 3000;

    /**
     * Whether the last decision was weak; it starts false, so the first weak decision reports and
     * a first normal one does not.
     */
    private boolean weakReported = false;
    /**
     * Timestamps are appended, so both lists stay oldest first, which lets parseDataSync trim
     * expired entries from the head only.
     */
    private LinkedList<Long> skipTimestamps = new LinkedList<>();
    private LinkedList<Long> normalTimestamps = new LinkedList<>();

    private HandlerThread mThread;
    private Handler mHandler;

    /**
     * Samples once, then reschedules itself, so reads repeat every readIntervalMs until
     * cancelRttRead removes the queued one.
     */
    private Runnable readRttTask = () -> {
        onRttChanged(LinkdHelper.getSecondaryState());
        scheduleRttRead();
    };

    WeakNetState state;

    static class WeakNetState {
        /**
         * Set from outside through setRttValue and only passed to GameReporter; the decision uses
         * rtt.
         */
        private long rttMs;
        private int rtt = 0;
        private int skipCount = 0;
        private int normalCount = 0;
        boolean connected = true;

        private WeakNetState() {
        }
    }

    private static class WeakNetHolder {
        private static final WeakNetInterceptor instance = new WeakNetInterceptor();
    }

    public static WeakNetInterceptor getInstance() {
        return WeakNetHolder.instance;
    }

    /**
     * loadConfig runs first so the thresholds apply; state and the handler exist before the
     * listeners are registered, because their callbacks use both.
     */
    private WeakNetInterceptor() {
        loadConfig();
        state = new WeakNetState();
        mThread = new HandlerThread("weak-net");
        mThread.start();
        mHandler = new WeakNetHandler(mThread.getLooper());
        LinkdHelper.addLinkdListener(new LinkdConnStatListener(this));
        AppState.registerCallback(new AppStateListener(this));
    }

    public void resumeRttRead() {
        scheduleRttRead();
    }

    /**
     * Clears rtt and the skip count and marks the link connected on the handler thread; the
     * timestamp lists, normalCount and weakReported are kept.
     */
    public void pauseRtt() {
        cancelRttRead();
        resetWeakState();
    }

    /**
     * Stored values replace the current settings only when positive, or for the enable flag when
     * zero or more; for example, a stored rtt threshold of 0 keeps 2000.
     */
    public void loadConfig() {
        int intCheckEnabled = AccountPrefs.getCheckEnabledFlag();
        int rttThreshold = AccountPrefs.getRttThreshold();
        int readIntervalMs = AccountPrefs.getReadIntervalMs();
        int skipCountThreshold = AccountPrefs.getSkipCountThreshold();
        int rttWindowMs = AccountPrefs.getRttWindowMs();
        int normalCountThreshold = AccountPrefs.getNormalCountThreshold();
        int normalWindowMs = AccountPrefs.getNormalWindowMs();

        if (intCheckEnabled >= 0) {
            WeakNetInterceptor.checkEnabled = intCheckEnabled > 0;
        }
        if (rttThreshold > 0) {
            WeakNetInterceptor.rttThreshold = rttThreshold;
        }
        if (readIntervalMs > 0) {
            WeakNetInterceptor.readIntervalMs = readIntervalMs;
        }
        if (skipCountThreshold > 0) {
            WeakNetInterceptor.skipCountThreshold = skipCountThreshold;
        }
        if (rttWindowMs > 0) {
            WeakNetInterceptor.rttWindowMs = rttWindowMs;
        }
        if (normalCountThreshold > 0) {
            WeakNetInterceptor.normalCountThreshold = normalCountThreshold;
        }
        if (normalWindowMs > 0) {
            WeakNetInterceptor.normalWindowMs = normalWindowMs;
        }
    }

    public void setRttValue(long rtt) {
        state.rttMs = rtt;
    }

    public void resetRttValue() {
        state.rttMs = 0L;
    }

    private void resetWeakState() {
        mHandler.post(() -> {
            state.rtt = 0;
            state.skipCount = 0;
            state.connected = true;
        });
    }

    /**
     * Already on the handler thread when called from readRttTask, yet it posts again, so the
     * sample is recorded after messages queued earlier; with defaults, rtt 2500 adds a skip and
     * 800 a normal stamp.
     */
    private void onRttChanged(int rtt) {
        Log.d(TAG, "onRttChanged, rtt:" + rtt);
        mHandler.post(() -> {
            state.rtt = rtt;
            if (rtt >= rttThreshold) {
                skipTimestamps.add(System.currentTimeMillis());
            } else {
                normalTimestamps.add(System.currentTimeMillis());
            }
            parseDataSync();
        });
    }

    final void onConnStatChanged() {
        mHandler.post(() -> {
            parseDataSync();
        });
    }

    // weak net handler
    private void parseDataSync() {
        Log.d(TAG, "parseDataSync");

        long current = System.currentTimeMillis();
        ListIterator<Long> iterator = skipTimestamps.listIterator();
        while (iterator.hasNext()) {
            Long skip = iterator.next();
            if (current - skip > rttWindowMs) {
                iterator.remove();
            } else {
                break;
            }
        }
        state.skipCount = skipTimestamps.size();

        ListIterator<Long> iterator2 = normalTimestamps.listIterator();
        while (iterator2.hasNext()) {
            Long ts = iterator2.next();
            if (current - ts > normalWindowMs) {
                iterator2.remove();
            } else {
                break;
            }
        }
        state.normalCount = normalTimestamps.size();

        // Disconnected is weak whatever checkEnabled says. When connected and checking, a normal
        // quorum forces off; otherwise it is weak if the latest rtt reaches rttThreshold or the
        // skips reach skipCountThreshold. With defaults, two normal samples within 3 s win over
        // five skips.
        if (!state.connected) {
            reportWeakNetOn();
        } else if (checkEnabled) {
            if (state.normalCount >= normalCountThreshold) {
                reportWeakNetOff();
            } else if (state.rtt < rttThreshold && state.skipCount < skipCountThreshold) {
                reportWeakNetOff();
            } else {
                reportWeakNetOn();
            }
        } else {
            reportWeakNetOff();
        }
    }

    // weak net handler
    private void reportWeakNetOn() {
        Log.d(TAG, "sendWeakOnMsg conn:" + state.connected + " rtt:" + state.rtt + " skip:"
                + state.skipCount + " normal:" + state.normalCount + " ischeck:" + checkEnabled);
        BusProvider.getLocalBus().post("weak_net_on", null);
        if (!weakReported) {
            GameReporter.reportNetwork(state.connected, state.rtt, state.skipCount, state.normalCount, state.rttMs);
        }
        weakReported = true;
    }

    // weak net handler
    private void reportWeakNetOff() {
        // 取消上报用户为弱网状态
        Log.d(TAG, "sendWeakOffMsg conn:" + state.connected + " rtt:" + state.rtt + " skip:"
                + state.skipCount + " normal:" + state.normalCount + " ischeck:" + checkEnabled);
        BusProvider.getLocalBus().post("weak_net_off", null);
        if (weakReported) {
            GameReporter.reportNetworkWithReason(state.connected, state.rtt, state.skipCount, state.normalCount, "1", state.rttMs);
        }
        weakReported = false;
    }

    /**
     * Removing the queued read first keeps at most one queued, so repeated calls restart the delay
     * instead of stacking reads; when checking is disabled it does nothing.
     */
    final void scheduleRttRead() {
        if (checkEnabled) {
            Log.d(TAG, "startReadRttDelay");
            mHandler.removeCallbacks(readRttTask);
            mHandler.postDelayed(readRttTask, readIntervalMs);
        }
    }

    /**
     * Removes only a queued read; a sample already posted by onRttChanged is still processed.
     */
    final void cancelRttRead() {
        Log.d(TAG, "stopReadRtt");
        mHandler.removeCallbacks(readRttTask);
    }

    /**
     * Handler bound to the weak-net looper with no message handling of its own; only posted
     * runnables run on it.
     */
    private static class WeakNetHandler extends Handler {
        private WeakNetHandler(Looper looper) {
            super(looper);
        }
    }
}
