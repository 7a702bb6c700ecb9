package sg.bigo.sdk.network.timeout;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.svcapi.RequestSender;

/**
 * Timers of waiting requests, keyed by seq; a timer not cancelled in time calls its callback on the
 * handler's thread.
 */
public class NetworkTimeoutManager {

    public interface TimeoutCallback {
        void onTimeout(TimeoutRequest request);
    }

    public static class Request {
        public Object owner;
        public int seq;
    }

    public static class TimeoutRequest extends Request {
        public Object payload;
        TimeoutCallback callback;
        Runnable task;
    }

    private final Handler handler;
    private final RequestSender seqSource;
    private final Map<Integer, TimeoutRequest> scheduled = new ConcurrentHashMap<>();

    /**
     * seqSource hands out the seqs of obtainRequest.
     */
    public NetworkTimeoutManager(Handler handler, RequestSender seqSource) {
        this.handler = handler;
        this.seqSource = seqSource;
    }

    public Request obtainRequest() {
        TimeoutRequest request = new TimeoutRequest();
        request.seq = seqSource.getNextSeqId();
        return request;
    }

    /**
     * Replaces any timer of the same seq.
     */
    public void schedule(Request request, TimeoutCallback callback, long timeoutMs) {
        TimeoutRequest timeoutRequest = (TimeoutRequest) request;
        cancel(request.seq);
        timeoutRequest.callback = callback;
        timeoutRequest.task = () -> {
            if (scheduled.remove(timeoutRequest.seq, timeoutRequest)) {
                callback.onTimeout(timeoutRequest);
            }
        };
        scheduled.put(request.seq, timeoutRequest);
        handler.postDelayed(timeoutRequest.task, timeoutMs);
    }

    /**
     * The request whose timer was stopped, or null when none was running.
     */
    public TimeoutRequest cancel(int seq) {
        TimeoutRequest request = scheduled.remove(seq);
        if (request != null) {
            handler.removeCallbacks(request.task);
        }
        return request;
    }
}
