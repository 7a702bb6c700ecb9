/*
 * A connect request is posted to the handler, and only one attempt runs at a time. startConnect
 * picks saved addresses or an LBS login. openNext walks the address list one TcpChannel at a time.
 * onConnected sends LinkdLoginReq on the raw channel, and onLoginResult or onClosed decide between
 * success, the next address or failure. finishConnect answers every queued callback. The channel
 * field names the one live attempt, so a callback from a replaced or dropped channel is ignored.
 */
package sg.bigo.sdk.network.linkd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.extra.LinkdPreferences;
import sg.bigo.sdk.network.extra.NetworkEnvironment;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.monitor.http.HttpStatMonitor;
import sg.bigo.sdk.network.report.ProtocolStatManager;
import sg.bigo.sdk.network.tcp.TcpChannel;
import sg.bigo.sdk.network.tcp.TcpRequestSender;
import sg.bigo.sdk.network.util.DeviceUtils;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.BundleCallback;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.WakeLockWrapper;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.listener.LinkdConnListener;
import sg.bigo.svcapi.session.SvcClient;
import sg.bigo.svcapi.stat.IStatManager;
import sg.bigo.svcapi.stat.LinkEvent;
import sg.bigo.svcapi.stat.LinkStat;
import sg.bigo.svcapi.util.ThreadUtils;

/**
 * The link to linkd. Connecting logs in at the LBS (as a visitor, or with the saved cookie) unless
 * the linkd addresses the LBS gave last are known and there is a cookie, then connects to linkd
 * and logs in there with the cookie. The state is 0 disconnected, 1 connecting, 2 connected; every
 * change goes to the connection listeners. All of it runs on the handler's thread.
 */
public class LinkdManager extends TcpRequestSender implements LinkdClient, NetworkStateListener {

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * Result codes: no network, no linkd could be reached, the answer did not come in time.
     */
    public static final int ERR_NO_NETWORK = 2;
    public static final int ERR_CONNECT = 11;
    public static final int ERR_TIMEOUT = 13;

    private final AppInfo config;
    private final SvcClient lbs;
    private final NetworkEnvironment environment;
    private final NetworkReceiver receiver;
    private final LinkdPreferences prefs;
    /**
     * Copy-on-write so that setState can iterate while listeners are added from other threads;
     * addConnListener skips duplicates.
     */
    private final List<LinkdConnListener> connListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds the callbacks waiting on the attempt in progress. It is touched only in posted code or
     * on the handler's thread, and finishConnect empties it.
     */
    private final List<BundleCallback> connectCallbacks = new ArrayList<>();
    private final List<ProtocolStatManager> protocolStats = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that isConnected, keepAlive and the other readers outside the handler thread see
     * the latest value.
     */
    private volatile int state = STATE_DISCONNECTED;
    private volatile int lastResult;
    private TcpChannel channel;
    /**
     * The address list being tried and the index of the next one to open. fromSaved tells openNext
     * whether running out should fall back to the LBS.
     */
    private List<InetSocketAddress> addresses = Collections.emptyList();
    private int addressIndex;
    private boolean fromSaved;
    private String session;
    /**
     * elapsedRealtime when the attempt began; finishConnect reports the cost from it.
     */
    private long connectStart;
    private StatusCallback statusCallback;
    private IStatManager statManager;
    private HttpStatMonitor httpStatMonitor;
    private boolean foreground;
    private boolean inCall;

    public LinkdManager(Context context, AppInfo config, SvcClient lbs, NetworkEnvironment environment,
                        NetworkReceiver receiver, LinkdPreferences prefs, Handler handler) {
        super(context, handler != null ? handler : ThreadUtils.getHandler());
        this.config = config;
        this.lbs = lbs;
        this.environment = environment;
        this.receiver = receiver;
        this.prefs = prefs;
        receiver.addNetworkStateListener(this);
    }

    @Override
    protected TcpChannel linkChannel() {
        // While connecting this is null, so ordinary requests get no channel until the linkd login
        // has succeeded.
        return state == STATE_CONNECTED ? channel : null;
    }

    @Override
    public void connect(String session, BundleCallback listener) {
        handler.post(() -> {
            // Already connected: the listener gets 0 at once. While connecting, the listener only
            // joins the queue, and this call's session is not used.
            if (state == STATE_CONNECTED) {
                result(listener, 0);
                return;
            }
            if (listener != null) {
                connectCallbacks.add(listener);
            }
            if (state == STATE_DISCONNECTED) {
                startConnect(session);
            }
        });
    }

    @Override
    public void reconnect(String session, BundleCallback callback) {
        // Same as connect: a link that is up is not dropped, and the callback just gets 0.
        connect(session, callback);
    }

    private void startConnect(String session) {
        // The state is already disconnected here, so setState does nothing and only the queued
        // callbacks get 2.
        if (!receiver.isNetworkAvailable()) {
            finishConnect(ERR_NO_NETWORK);
            return;
        }
        this.session = session;
        connectStart = SystemClock.elapsedRealtime();
        setState(STATE_CONNECTING);
        List<InetSocketAddress> saved = prefs.getLinkdAddresses();
        // The saved path needs both a cookie and addresses; if either is missing, the LBS is
        // asked.
        if (config.getCookie() != null && !saved.isEmpty()) {
            openLinkd(saved, true);
        } else {
            loginLbs();
        }
    }

    private void loginLbs() {
        LevelLogFacade.info("LinkdManager", "login at lbs, cookie=" + (config.getCookie() != null));
        lbs.login(session, null, null, (short) 0, -1, bundle -> handler.post(() -> {
            // A bundle without a result code counts as a timeout (13).
            int code = bundle.getInt("result_code", ERR_TIMEOUT);
            @SuppressWarnings("unchecked")
            ArrayList<InetSocketAddress> list = (ArrayList<InetSocketAddress>) bundle.getSerializable("linkd_addresses");
            // A late LBS answer is dropped if disconnect ended the attempt meanwhile.
            if (state != STATE_CONNECTING) {
                return;
            }
            if (code != 0 || list == null || list.isEmpty()) {
                // Success with no addresses still fails, with ERR_CONNECT (11).
                finishConnect(code != 0 ? code : ERR_CONNECT);
                return;
            }
            // Stored so that the next connect can skip the LBS when a cookie is present.
            prefs.setLinkdAddresses(list);
            openLinkd(list, false);
        }));
    }

    private void openLinkd(List<InetSocketAddress> list, boolean saved) {
        addresses = list;
        addressIndex = 0;
        fromSaved = saved;
        openNext();
    }

    private void openNext() {
        if (addressIndex >= addresses.size()) {
            // Saved addresses that all fail are wiped and the LBS is asked once. Its list has
            // fromSaved false, so if it fails too the attempt ends. Example: two saved addresses
            // both close, prefs are cleared, the LBS gives three, all three close, and the
            // callbacks get 11.
            if (fromSaved) {
                prefs.clear();
                loginLbs();
            } else {
                finishConnect(ERR_CONNECT);
            }
            return;
        }
        // The index moves forward before opening, so onClosed for this channel goes on to the next
        // address.
        InetSocketAddress address = addresses.get(addressIndex++);
        LevelLogFacade.info("LinkdManager", "connecting linkd " + address);
        // Replacing channel makes any later callback from the previous channel fail the ch !=
        // channel checks.
        channel = new TcpChannel(address, TimeoutConfig.getConnTimeout(), this);
        channel.open();
    }

    @Override
    public void onConnected(TcpChannel ch) {
        handler.post(() -> {
            // Ignores a channel that was replaced or dropped before this posted task ran.
            if (ch != channel) {
                return;
            }
            LinkdLoginReq req = new LinkdLoginReq();
            req.appId = config.getAppId();
            req.uid = config.getUid();
            req.cookie = config.getCookie();
            req.deviceId = DeviceUtils.getDeviceId(context);
            req.netType = environment.getNetType();
            req.clientVersion = environment.getClientVersion();
            // Sent on ch directly, because linkChannel is still null while connecting.
            sendOn(ch, req, new RequestCallback<LinkdLoginRes>() {
                @Override
                public void onResponse(LinkdLoginRes res) {
                    onLoginResult(ch, res);
                }

                @Override
                public void onTimeout() {
                    // Closing leads to onClosed, which moves on to the next address.
                    ch.close();
                }
            }, TimeoutConfig.getReadTimeout());
        });
    }

    private void onLoginResult(TcpChannel ch, LinkdLoginRes res) {
        LevelLogFacade.info("LinkdManager", "linkd login: " + res);
        if (ch != channel || state != STATE_CONNECTING) {
            return;
        }
        // channel is nulled before closing, so onClosed for ch is ignored and no further address
        // is tried. Prefs are cleared, so the next connect goes through the LBS. Linkd's own code
        // becomes the result.
        if (res.resCode != 0) {
            channel = null;
            ch.close();
            prefs.clear();
            finishConnect(res.resCode);
            return;
        }
        // Login data is saved before the state change, so listeners told of the connection can
        // read it.
        config.setClientIp(res.clientIp);
        config.setLoginTS(res.timestamp);
        config.setLoginClientTime((int) (System.currentTimeMillis() / 1000), SystemClock.elapsedRealtime());
        config.save();
        // The state must be CONNECTED before flushWaiting, because linkChannel returns the channel
        // only in that state.
        setState(STATE_CONNECTED);
        flushWaiting();
        finishConnect(0);
    }

    @Override
    public void onClosed(TcpChannel ch) {
        handler.post(() -> {
            if (ch != channel) {
                return;
            }
            channel = null;
            // A close while connecting means that address failed. A close after connecting just
            // drops to disconnected, and nothing here reconnects.
            if (state == STATE_CONNECTING) {
                openNext();
            } else {
                setState(STATE_DISCONNECTED);
            }
        });
    }

    private void finishConnect(int code) {
        // Success leaves the state as onLoginResult set it; any other code ends the attempt as
        // disconnected.
        lastResult = code;
        if (code != 0) {
            setState(STATE_DISCONNECTED);
        }
        if (httpStatMonitor != null) {
            httpStatMonitor.onLoginStep(LinkdLoginReq.URI, SystemClock.elapsedRealtime() - connectStart, code);
        }
        // The queue is cleared before the callbacks run, so each one is answered only once per
        // attempt.
        List<BundleCallback> callbacks = new ArrayList<>(connectCallbacks);
        connectCallbacks.clear();
        for (BundleCallback callback : callbacks) {
            result(callback, code);
        }
    }

    /**
     * Callers read the outcome from "result_code".
     */
    private static void result(BundleCallback callback, int code) {
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("result_code", code);
            callback.onResult(bundle);
        }
    }

    private void setState(int newState) {
        // Repeating the same state notifies no one, so listeners see only real changes.
        if (state == newState) {
            return;
        }
        state = newState;
        LevelLogFacade.info("LinkdManager", "state " + newState);
        for (LinkdConnListener listener : connListeners) {
            listener.onLinkdConnStat(newState);
        }
        // This listener hears only the two settled states, as a boolean, and not connecting.
        if (statusListener != null && newState != STATE_CONNECTING) {
            statusListener.onState(newState == STATE_CONNECTED);
        }
    }

    @Override
    public void disconnect() {
        // channel is nulled before closing, so the posted onClosed for it is ignored. A pending
        // attempt answers its callbacks with ERR_CONNECT before the final setState, which by then
        // does nothing.
        Runnable close = () -> {
            TcpChannel ch = channel;
            channel = null;
            if (ch != null) {
                ch.close();
            }
            if (state == STATE_CONNECTING) {
                finishConnect(ERR_CONNECT);
            }
            setState(STATE_DISCONNECTED);
        };
        // On the handler's own thread (a logout) it closes at once, so that what follows there
        // (the login check after a logout) sees the link down.
        if (handler.getLooper().isCurrentThread()) {
            close.run();
        } else {
            handler.post(close);
        }
    }

    @Override
    protected boolean onPacket(int uri, ByteBuffer frame) {
        // Returns true for the two uris handled here and false for all others.
        if (uri == LinkdCommand.URI_LOG_UPLOAD) {
            // the app's LinkdReceiver uploads the log file with this uid and cookie
            context.sendBroadcast(new Intent("sg.bigo.sdk.network.action.ACTION_LOG_UPLOAD_TRIGGER")
                    .setPackage(context.getPackageName()).putExtra("uid", config.getUid()).putExtra("cookie", config.getCookie()));
            return true;
        }
        if (uri != LinkdCommand.URI_KICK) {
            return false;
        }
        // A kick only reports its code to the status callback; the link is not closed here. If
        // decoding fails, the callback is skipped.
        LinkdCommand kick = decode(frame, new LinkdCommand(uri));
        LevelLogFacade.warn("LinkdManager", "kicked: " + kick);
        if (kick != null && statusCallback != null) {
            statusCallback.onStatus(kick.code);
        }
        return true;
    }

    @Override
    protected void onRequestDone(int uri, long costMs, boolean timedOut) {
        // Each registered stat manager gets every finished request.
        for (ProtocolStatManager stat : protocolStats) {
            stat.onResult(uri, costMs, timedOut);
        }
    }

    /**
     * Sends the keep-alive ping; the wake lock is released when it is answered or timed out, and a
     * ping without answer closes the link.
     */
    @Override
    public boolean keepAlive(WakeLockWrapper wakeLock) {
        // Nothing is sent and the wake lock stays with the caller.
        if (state != STATE_CONNECTED) {
            return false;
        }
        LinkdCommand ping = new LinkdCommand(LinkdCommand.URI_PING);
        ping.uid = config.getUid();
        sendWithTimeout(ping, new CommandCallback(LinkdCommand.URI_PING_RES) {
            @Override
            public void onResponse(LinkdCommand res) {
                release(wakeLock);
            }

            @Override
            public void onTimeout() {
                release(wakeLock);
                // A missing ping answer tears the link down through disconnect.
                disconnect();
            }
        }, TimeoutConfig.getReadTimeout(), 0);
        return true;
    }

    private static void release(WakeLockWrapper wakeLock) {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * Logs out at linkd; the listener gets the result, 0 when linkd confirmed it.
     */
    @Override
    public void setPushListener(BundleCallback listener) {
        // Without a link, the listener gets ERR_CONNECT at once and nothing is sent.
        if (state != STATE_CONNECTED) {
            result(listener, ERR_CONNECT);
            return;
        }
        LinkdCommand logout = new LinkdCommand(LinkdCommand.URI_LOGOUT);
        logout.uid = config.getUid();
        sendWithTimeout(logout, new CommandCallback(LinkdCommand.URI_LOGOUT_RES) {
            @Override
            public void onResponse(LinkdCommand res) {
                // Linkd's code goes to the listener unchanged.
                result(listener, res.code);
            }

            @Override
            public void onTimeout() {
                result(listener, ERR_TIMEOUT);
            }
        }, TimeoutConfig.getReadTimeout(), 0);
    }

    /**
     * A callback for the LinkdCommand of the given uri.
     */
    abstract static class CommandCallback extends RequestCallback<LinkdCommand> {
        /**
         * The answer's uri, so createNewInstance builds the LinkdCommand that the response is
         * decoded into.
         */
        private final int resUri;

        CommandCallback(int resUri) {
            this.resUri = resUri;
        }

        @Override
        protected LinkdCommand createNewInstance() {
            return new LinkdCommand(resUri);
        }
    }

    @Override
    public void onNetworkStateChanged(boolean available) {
        // Only loss of the network acts here; when the network returns, nothing reconnects until
        // connect is called.
        if (!available && state != STATE_DISCONNECTED) {
            disconnect();
        }
    }

    @Override
    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    @Override
    public boolean isConnecting() {
        return state == STATE_CONNECTING;
    }

    /**
     * The result of the last connect, 0 when it succeeded.
     */
    @Override
    public int getCode() {
        // It is 0 before any connect has finished, and also holds linkd's refusal codes and 2 for
        // no network.
        return lastResult;
    }

    @Override
    public int getLinkState() {
        return state;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling does nothing by itself; a later connect is still needed.
        if (!enabled) {
            disconnect();
        }
    }

    @Override
    public void addConnListener(LinkdConnListener listener) {
        if (!connListeners.contains(listener)) {
            connListeners.add(listener);
        }
    }

    @Override
    public void setLinkdConnListener(LinkdConnListener listener) {
        // This adds a listener and does not replace the earlier ones.
        addConnListener(listener);
    }

    @Override
    public void setCallback(StatusCallback callback) {
        statusCallback = callback;
    }

    @Override
    public void setStatManager(IStatManager statManager) {
        this.statManager = statManager;
    }

    @Override
    public void reportStat(LinkStat stat) {
        if (statManager != null) {
            statManager.report("linkd_stat", Collections.singletonMap("stat", String.valueOf(stat)));
        }
    }

    @Override
    public void reportEvent(LinkEvent event) {
        if (statManager != null) {
            statManager.report("linkd_event", Collections.singletonMap("event", String.valueOf(event)));
        }
    }

    @Override
    public void addProtocolStatManager(ProtocolStatManager manager) {
        protocolStats.add(manager);
    }

    @Override
    public void addHttpStatMonitor(HttpStatMonitor monitor) {
        // Only one monitor is kept; a second call replaces the first.
        httpStatMonitor = monitor;
    }

    /**
     * Both flags are only stored and logged here.
     */
    @Override
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        LevelLogFacade.info("LinkdManager", "foreground=" + foreground + ", inCall=" + inCall);
    }

    @Override
    public void setInCall(boolean inCall) {
        this.inCall = inCall;
        LevelLogFacade.info("LinkdManager", "foreground=" + foreground + ", inCall=" + inCall);
    }

    @Override
    public boolean send(ProtoPacket packet) {
        return super.send(packet);
    }
}
