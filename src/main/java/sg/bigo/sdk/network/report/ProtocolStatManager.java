/*
 * Logs requests that are slow or unanswered. Every result updates the answered or timed-out
 * counts, which are shown whenever such a request is logged.
 */
package sg.bigo.sdk.network.report;

import android.content.Context;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.RequestSender;

/**
 * Counts the outcome of the requests sent through the link and logs the slow and the unanswered.
 */
public class ProtocolStatManager {

    /**
     * The bound is strict: 3000 ms is not logged, 3001 is.
     */
    private static final long SLOW_MS = 3000;

    private final RequestSender sender;
    private final AppInfo appInfo;
    private int answered;
    private int timedOut;

    public ProtocolStatManager(Context context, RequestSender sender, AppInfo appInfo) {
        this.sender = sender;
        this.appInfo = appInfo;
    }

    /**
     * Synchronized so that the two counters stay consistent when results arrive on several
     * threads. The counts run from construction and are never reset.
     */
    public synchronized void onResult(int uri, long costMs, boolean timeout) {
        if (timeout) {
            timedOut++;
        } else {
            answered++;
        }
        if (timeout || costMs > SLOW_MS) {
            LevelLogFacade.warn("ProtocolStat", "uri=" + uri + " cost=" + costMs + " timeout=" + timeout
                    + " uid=" + (appInfo.getUid() & 0xFFFFFFFFL) + " connected=" + sender.isConnected()
                    + " answered=" + answered + " timedOut=" + timedOut);
        }
    }
}
