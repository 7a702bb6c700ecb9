/*
 * Matches responses to requests and routes the other packets to pushes, on top of the channel a
 * subclass supplies through linkChannel. Each request becomes a Pending that gets its entry in
 * pending, keyed by seq, and its NetworkTimeoutManager timer before its first write. A request
 * ends in one of two ways. onTimeout either resends and rearms the timer, or ends the request with
 * the callback's onTimeout. Otherwise dispatch, posted to the handler from onFrame, ends it
 * through deliver. Requests that could not be written and may wait for the link sit in waiting
 * until the subclass calls flushWaiting.
 */
package sg.bigo.sdk.network.tcp;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.timeout.NetworkTimeoutManager;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.model.StatusListener;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Requests and pushes over a TcpChannel. A request with a callback waits, keyed by its seq, for
 * the packet of its callback's response uri carrying the same seq; without one in time it is sent
 * again while resends are left, then the callback times out. A packet that answers no request goes
 * to the push callbacks of its uri. Callbacks run on the handler's thread.
 */
public abstract class TcpRequestSender implements RequestSender, TcpChannel.Listener {

    /**
     * Shared by every sender in the process, and also drawn from by obtainRequest for each timer.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    protected final Context context;
    protected final Handler handler;
    protected final NetworkTimeoutManager timeouts;
    protected volatile StatusListener statusListener;
    /**
     * Requests with a callback awaiting an answer; a later request with the same seq replaces the
     * earlier one here.
     */
    private final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lists, so dispatch can iterate while regPush or unregPush change them.
     */
    private final Map<Integer, List<PushCallback<?>>> pushes = new ConcurrentHashMap<>();
    /**
     * Guarded by synchronizing on the list itself.
     */
    private final List<Pending> waiting = new ArrayList<>();

    /**
     * resends, sent and sentAt change after construction; the other fields are fixed.
     */
    protected static final class Pending {
        final ByteBuffer data;
        final int uri;
        final int seq;
        final RequestCallback<?> callback;
        final int resUri;
        final int timeout;
        int resends;
        final boolean multiRes;
        final boolean waitForLink;
        boolean sent;
        long sentAt;

        Pending(ByteBuffer data, int uri, int seq, RequestCallback<?> callback, int timeout, int resends,
                boolean multiRes, boolean waitForLink) {
            this.data = data;
            this.uri = uri;
            this.seq = seq;
            this.callback = callback;
            // 0 without a callback; such a request never enters pending, so nothing can match it.
            this.resUri = callback == null ? 0 : callback.getResUri();
            this.timeout = timeout;
            this.resends = resends;
            this.multiRes = multiRes;
            this.waitForLink = waitForLink;
        }
    }

    protected TcpRequestSender(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Timer seqs come from this sender's getNextSeqId.
        this.timeouts = new NetworkTimeoutManager(handler, this);
    }

    /**
     * The channel to write on now, or null when there is none yet.
     */
    protected abstract TcpChannel linkChannel();

    /**
     * Called on the handler's thread when a request got its answer or timed out.
     */
    protected void onRequestDone(int uri, long costMs, boolean timedOut) {
    }

    /**
     * Called on the handler's thread with a packet that answers no request; true when it was
     * handled and is no push.
     */
    protected boolean onPacket(int uri, ByteBuffer frame) {
        return false;
    }

    @Override
    public int getNextSeqId() {
        int seq;
        do {
            // Masking the sign bit keeps seqs positive, and 0 is skipped because a seq of 0 means
            // none was assigned yet. Example: after Integer.MAX_VALUE the increment gives
            // Integer.MIN_VALUE, which masks to 0 and is skipped, so 1 is returned.
            seq = SEQ.incrementAndGet() & 0x7FFFFFFF;
        } while (seq == 0);
        return seq;
    }

    @Override
    public boolean send(ProtoPacket req) {
        // No pending entry, timer or resend; false when there is no channel or the write fails.
        if (req.seq() == 0) {
            req.setSeq(getNextSeqId());
        }
        TcpChannel channel = linkChannel();
        return channel != null && channel.send(ProtoUtils.protoToByteBuffer(req.uri(), req));
    }

    @Override
    public void send(ProtoPacket req, RequestCallback<?> callback) {
        // The timeout comes from TimeoutConfig, with no resends and no waiting for the link.
        ensureSend(req, callback, TimeoutConfig.getDynamicTimeout(false), 0, false, false);
    }

    @Override
    public void sendWithTimeout(ProtoPacket req, RequestCallback<?> callback, int timeout, int retryCount) {
        ensureSend(req, callback, timeout, retryCount, false, false);
    }

    @Override
    public void ensureSend(ProtoPacket req, RequestCallback<?> callback, int timeout, int retryCount,
                           boolean multiRes, boolean workWithDisconnected) {
        if (req.seq() == 0) {
            req.setSeq(getNextSeqId());
        }
        enqueue(new Pending(ProtoUtils.protoToByteBuffer(req.uri(), req), req.uri(), req.seq(), callback, timeout,
                retryCount, multiRes, workWithDisconnected), null);
    }

    @Override
    public void sendRaw(ByteBuffer data, int seq, RequestCallback<?> callback, int opt, int timeout, int resendCount,
                        boolean multiRes, boolean quickResend) {
        // The uri is the header's second little-endian int, read at an absolute index so data's
        // position stays put; quickResend fills the waitForLink slot.
        int uri = data.duplicate().order(ByteOrder.LITTLE_ENDIAN).getInt(data.position() + 4);
        enqueue(new Pending(data, uri, seq, callback, timeout, resendCount, multiRes, quickResend), null);
    }

    /**
     * Sends req on channel even before the link counts as up, e.g. the login on a new connection.
     */
    protected void sendOn(TcpChannel channel, ProtoPacket req, RequestCallback<?> callback, int timeout) {
        if (req.seq() == 0) {
            req.setSeq(getNextSeqId());
        }
        // With no resends, only this first write happens, and it goes to channel; a resend would
        // go through linkChannel.
        enqueue(new Pending(ProtoUtils.protoToByteBuffer(req.uri(), req), req.uri(), req.seq(), callback, timeout,
                0, false, false), channel);
    }

    private void enqueue(Pending p, TcpChannel channel) {
        // The entry and timer exist before the write, so an answer that arrives at once is found;
        // a request without a callback is written once and never tracked.
        if (p.callback != null) {
            pending.put(p.seq, p);
            schedule(p);
        }
        // A failed write without waitForLink is retried only when the timer fires with resends
        // left.
        if (!write(p, channel) && p.waitForLink) {
            synchronized (waiting) {
                waiting.add(p);
            }
        }
    }

    private boolean write(Pending p, TcpChannel channel) {
        // An explicit channel wins over linkChannel, which may return null.
        TcpChannel c = channel != null ? channel : linkChannel();
        if (c != null && c.send(p.data)) {
            p.sent = true;
            // Renewed on each write, so the cost reported after a resend counts from the last
            // write.
            p.sentAt = SystemClock.elapsedRealtime();
            return true;
        }
        return false;
    }

    private void schedule(Pending p) {
        // obtainRequest draws a fresh seq, which is overwritten with the request's seq so that
        // cancel(p.seq) and a later schedule of this request replace this timer.
        NetworkTimeoutManager.Request request = timeouts.obtainRequest();
        request.seq = p.seq;
        request.owner = this;
        ((NetworkTimeoutManager.TimeoutRequest) request).payload = p;
        timeouts.schedule(request, this::onTimeout, p.timeout);
    }

    private void onTimeout(NetworkTimeoutManager.TimeoutRequest request) {
        Pending p = (Pending) request.payload;
        // A stale timer does nothing: its request was answered, removed, or replaced in pending
        // under the same seq.
        if (pending.get(p.seq) != p) {
            return;
        }
        // Example: resends 2 gives up to three writes and three timeout periods before the
        // timeout. The timer is rearmed before the write, so a failed resend still ends in a
        // timeout.
        if (p.resends > 0) {
            p.resends--;
            LevelLogFacade.info("TcpRequestSender", "resend uri=" + p.uri + " seq=" + p.seq);
            schedule(p);
            boolean written = write(p, null);
            synchronized (waiting) {
                if (written) {
                    waiting.remove(p);
                } else if (p.waitForLink && !waiting.contains(p)) {
                    waiting.add(p);
                }
            }
            return;
        }
        pending.remove(p.seq);
        synchronized (waiting) {
            waiting.remove(p);
        }
        LevelLogFacade.info("TcpRequestSender", "timeout uri=" + p.uri + " seq=" + p.seq);
        // The cost reported is one timeout period, not the whole wait.
        onRequestDone(p.uri, p.timeout, true);
        p.callback.onTimeout();
    }

    /**
     * Writes what waited for the link.
     */
    protected void flushWaiting() {
        List<Pending> list;
        synchronized (waiting) {
            // Copied and cleared under the lock, then written outside it; requests that fail go
            // back in.
            list = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Pending p : list) {
            if (!write(p, null)) {
                synchronized (waiting) {
                    waiting.add(p);
                }
            }
        }
    }

    protected boolean hasPending() {
        return !pending.isEmpty();
    }

    @Override
    public void onFrame(TcpChannel channel, int uri, ByteBuffer frame) {
        // Runs on the channel's reader thread; posting moves matching and all callbacks onto the
        // handler's thread.
        handler.post(() -> dispatch(uri, frame));
    }

    private void dispatch(int uri, ByteBuffer frame) {
        // The first pending request expecting this uri decodes the packet with its response type
        // only to learn the seq. The request holding that seq then gets the packet if it expects
        // the same uri, decoded again when it is another request. If the decode fails, or the seq
        // matches no such request, the search stops and the packet goes to onPacket and then the
        // pushes.
        for (Pending p : pending.values()) {
            if (p.resUri != uri) {
                continue;
            }
            ProtoPacket res = decode(frame, p.callback.getNewInstance());
            Pending q = res == null ? null : pending.get(res.seq());
            if (q != null && q.resUri == uri) {
                deliver(q, q == p ? res : decode(frame, q.callback.getNewInstance()), uri, frame);
                return;
            }
            break;
        }
        if (onPacket(uri, frame)) {
            return;
        }
        List<PushCallback<?>> callbacks = pushes.get(uri);
        if (callbacks == null || callbacks.isEmpty()) {
            LevelLogFacade.info("TcpRequestSender", "dropped packet uri=" + uri);
            return;
        }
        for (PushCallback<?> callback : callbacks) {
            deliverPush(callback, uri, frame);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(Pending p, ProtoPacket res, int uri, ByteBuffer frame) {
        // A multi-response request stays in pending and its timer restarts with each answer; any
        // other is finished here.
        if (p.multiRes) {
            schedule(p);
        } else {
            pending.remove(p.seq);
            timeouts.cancel(p.seq);
        }
        onRequestDone(p.uri, SystemClock.elapsedRealtime() - p.sentAt, false);
        RequestCallback callback = p.callback;
        // A raw callback gets the whole frame, header included, even when decoding failed; a typed
        // callback whose packet failed to decode gets no call, though the request is already
        // finished.
        if (callback.needRawResponse()) {
            callback.onResponse(frame.duplicate().order(ByteOrder.LITTLE_ENDIAN), uri, p.seq, callback.getResClzName());
        } else if (res != null) {
            callback.onResponse(res);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliverPush(PushCallback callback, int uri, ByteBuffer frame) {
        // Decoded even for a raw callback to supply the seq, which is 0 when decoding fails.
        ProtoPacket push = decode(frame, callback.getNewInstance());
        if (callback.needRawPush()) {
            callback.onPush(frame.duplicate().order(ByteOrder.LITTLE_ENDIAN), uri, push == null ? 0 : push.seq(),
                    callback.getResClzName());
        } else if (push != null) {
            callback.onPush(push);
        }
    }

    protected static <T extends ProtoPacket> T decode(ByteBuffer frame, T packet) {
        if (packet == null) {
            return null;
        }
        ByteBuffer in = frame.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // unmarshall reads the body after the header into the given instance.
        ProtoUtils.skipHeader(in);
        try {
            packet.unmarshall(in);
            return packet;
        } catch (InvalidProtocolData e) {
            LevelLogFacade.warn("TcpRequestSender", "cannot read " + packet.getClass().getName(), e);
            return null;
        }
    }

    @Override
    public void regPush(PushCallback<?> callback) {
        List<PushCallback<?>> list = pushes.get(callback.getResUri());
        if (list == null) {
            // Keyed by the callback's response uri; registering the same callback twice has no
            // effect.
            list = new CopyOnWriteArrayList<>();
            pushes.put(callback.getResUri(), list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    @Override
    public void unregPush(PushCallback<?> callback) {
        // Emptied lists stay, and dispatch treats them as no callbacks.
        for (List<PushCallback<?>> list : pushes.values()) {
            list.remove(callback);
        }
    }

    @Override
    public void removeSendBySeq(int uri, int seq) {
        Pending p = pending.get(seq);
        // uri may be the request's uri or its response uri.
        if (p != null && (p.uri == uri || p.resUri == uri)) {
            remove(p);
        }
    }

    @Override
    public void removeSendByUri(int uri) {
        for (Pending p : pending.values()) {
            if (p.uri == uri) {
                remove(p);
            }
        }
    }

    private void remove(Pending p) {
        // Removing only this same object means a request is cancelled and reported at most once;
        // onRemoveSend gets true when it was never written.
        if (pending.remove(p.seq, p)) {
            timeouts.cancel(p.seq);
            synchronized (waiting) {
                waiting.remove(p);
            }
            p.callback.onRemoveSend(!p.sent);
        }
    }

    @Override
    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }
}
