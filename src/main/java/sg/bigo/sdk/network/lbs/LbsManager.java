/*
 * Sends packets to the LBS through TcpRequestSender. linkChannel opens a TcpChannel lazily, and
 * the channel is closed once no request is pending. A failed connect moves on to the next address.
 * After as many failures in a row as there are addresses, the URL list goes to urlCallback. login
 * builds an LbsLoginReq from the saved AppInfo. On success it writes the account data back to
 * AppInfo and reports the linkd addresses in a Bundle. The text-based SvcClient calls are all
 * refused.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.game.env.EnvConfig;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.tcp.TcpChannel;
import sg.bigo.sdk.network.tcp.TcpRequestSender;
import sg.bigo.sdk.network.util.DeviceUtils;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.BundleCallback;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.model.StatusListener;
import sg.bigo.svcapi.session.SvcClient;
import sg.bigo.svcapi.util.AdIdStore;
import sg.bigo.svcapi.util.ThreadUtils;
import sg.bigo.svcapi.util.UrlListCallback;

/**
 * The client of the LBS, the server that logs the client in and names its linkd. A connection is
 * opened when a request waits and closed once nothing waits any more. The LBS addresses are the
 * ones set here, else the saved IP list, else the environment's (EnvConfig); the system property
 * {@value #PROP_LBS_ADDRESS} ("host:port") overrides them all. When no LBS can be reached the URL
 * list goes to the UrlListCallback to fetch new addresses.
 */
public class LbsManager extends TcpRequestSender implements SvcClient {

    public static final String PROP_LBS_ADDRESS = "sg.bigo.lbs.address";

    private final AppInfo config;
    private final NetworkReceiver receiver;
    private final UrlListCallback urlCallback;
    /**
     * Set through setAddresses or updateAddresses, and replaced by a copy each time. It takes
     * priority over the saved IP list.
     */
    private ArrayList<InetSocketAddress> addresses = new ArrayList<>();
    private TcpChannel channel;
    /**
     * True only after onConnected ran for the current channel. A non-null channel with this flag
     * false is still connecting.
     */
    private boolean channelUp;
    /**
     * Taken modulo the size of the current list, so it may grow past that size: with 3 addresses,
     * an index of 4 picks address 1.
     */
    private int addressIndex;
    /**
     * Failed connects since the last successful one. onConnected resets it; setAddresses does not.
     */
    private int failures;

    public LbsManager(Context context, AppInfo config, NetworkReceiver receiver, UrlListCallback urlCallback) {
        super(context, ThreadUtils.getHandler());
        this.config = config;
        this.receiver = receiver;
        this.urlCallback = urlCallback;
    }

    List<InetSocketAddress> getLbsAddresses() {
        String override = System.getProperty(PROP_LBS_ADDRESS);
        if (!TextUtils.isEmpty(override)) {
            int colon = override.lastIndexOf(':');
            return Collections.singletonList(new InetSocketAddress(override.substring(0, colon),
                    Integer.parseInt(override.substring(colon + 1))));
        }
        if (!addresses.isEmpty()) {
            return addresses;
        }
        List<InetSocketAddress> ipList = config.getNetworkData().getIpList();
        if (ipList != null && !ipList.isEmpty()) {
            return ipList;
        }
        return Collections.singletonList(new InetSocketAddress(EnvConfig.getLbsIp(), EnvConfig.getLbsPort()));
    }

    @Override
    protected synchronized TcpChannel linkChannel() {
        // The first call only starts connecting and returns null. Callers get the channel only
        // after onConnected marks it up, and until then they get null.
        if (channel == null) {
            List<InetSocketAddress> list = getLbsAddresses();
            InetSocketAddress address = list.get(addressIndex % list.size());
            LevelLogFacade.info("LbsManager", "connecting lbs " + address);
            channel = new TcpChannel(address, TimeoutConfig.getConnTimeout(), this);
            channelUp = false;
            channel.open();
            return null;
        }
        return channelUp ? channel : null;
    }

    @Override
    public void onConnected(TcpChannel ch) {
        synchronized (this) {
            // Callbacks from a channel that was closed or replaced are ignored, so a stale channel
            // cannot mark the new one up or clear it.
            if (ch != channel) {
                return;
            }
            channelUp = true;
            failures = 0;
        }
        // Posted outside the lock, so the waiting requests are sent from the handler without
        // holding this object.
        handler.post(this::flushWaiting);
    }

    @Override
    public void onClosed(TcpChannel ch) {
        boolean reached;
        synchronized (this) {
            if (ch != channel) {
                return;
            }
            channel = null;
            // A channel that connected and later closed advances nothing. Only a failed connect
            // moves to the next address and counts as a failure.
            reached = channelUp;
            if (!reached) {
                addressIndex++;
                failures++;
            }
        }
        // With 3 addresses, the third failed connect in a row starts the URL fetch, and so does
        // every failure after it until a connect succeeds.
        if (!reached && failures >= getLbsAddresses().size()) {
            List<String> urls = config.getNetworkData().getUrlList();
            LevelLogFacade.warn("LbsManager", "no lbs reachable, fetching addresses from " + urls);
            if (urls != null && !urls.isEmpty()) {
                // Passes a copy, so the callback does not hold AppInfo's own list.
                urlCallback.onUrls(new ArrayList<>(urls));
            }
        }
    }

    @Override
    protected void onRequestDone(int uri, long costMs, boolean timedOut) {
        // Closes once the last pending request is done; the next request opens a new channel
        // through linkChannel.
        if (!hasPending()) {
            close();
        }
    }

    /**
     * Logs in at the LBS: with userName and token as a third-party account (loginType naming the
     * third party), else with the saved cookie, else as a new visitor. The bundle has result_code,
     * and on success account_changed and linkd_addresses.
     */
    @Override
    public boolean login(String session, String userName, String token, short svcType, int loginType,
                         BundleCallback listener) {
        // Without a network, login answers at once with code 2 and sends nothing.
        if (!receiver.isNetworkAvailable()) {
            result(listener, 2, null);
            return false;
        }
        LbsLoginReq req = new LbsLoginReq();
        req.appId = config.getAppId();
        req.loginType = loginType;
        req.deviceId = DeviceUtils.getDeviceId(context);
        req.clientVersion = AdIdStore.getVersionCode(context);
        byte[] cookie = config.getCookie();
        // userName is checked first, so a saved cookie is ignored when a third-party name is
        // given; only with neither does the login go as a visitor.
        if (!TextUtils.isEmpty(userName)) {
            req.authType = LbsLoginReq.AUTH_OAUTH;
            req.userName = userName;
            req.token = token;
        } else if (cookie != null) {
            req.authType = LbsLoginReq.AUTH_COOKIE;
            req.uid = config.getUid();
            req.cookie = cookie;
        } else {
            req.authType = LbsLoginReq.AUTH_VISITOR;
        }
        // True for a new visitor, or for a cookie login of an account saved as a visitor. It
        // decides whether apply writes the visitor fields or the registered fields; an OAUTH login
        // always writes the registered fields.
        boolean visitor = req.authType == LbsLoginReq.AUTH_VISITOR
                || req.authType == LbsLoginReq.AUTH_COOKIE && config.isVisitor();
        LevelLogFacade.info("LbsManager", "login " + session + ": " + req);
        ensureSend(req, new RequestCallback<LbsLoginRes>() {
            @Override
            public void onResponse(LbsLoginRes res) {
                LevelLogFacade.info("LbsManager", "login " + session + ": " + res);
                Bundle bundle = new Bundle();
                if (res.resCode == 0) {
                    // Compared before apply overwrites the saved uid, so this reports whether the
                    // LBS returned a different account.
                    bundle.putBoolean("account_changed", config.getUid() != res.uid);
                    apply(res, visitor);
                    bundle.putSerializable("linkd_addresses", res.getLinkdAddresses());
                }
                // result_code is set for every reply; linkd_addresses only when resCode is 0.
                bundle.putInt("result_code", res.resCode);
                listener.onResult(bundle);
            }

            @Override
            public void onTimeout() {
                // A timeout is reported with code 13.
                result(listener, 13, null);
            }
        }, TimeoutConfig.getDynamicTimeout(false), 1, false, true);
        // True means the request was queued, not that the login succeeded.
        return true;
    }

    private void apply(LbsLoginRes res, boolean visitor) {
        if (visitor) {
            config.setVisitorUid(res.uid);
            config.setVisitorCookie(res.cookie);
            config.setVisitorName(res.userName);
        } else {
            config.setRegisterUid(res.uid);
            config.setRegisterCookie(res.cookie);
            config.setName(res.userName);
        }
        config.setClientIp(res.clientIp);
        config.setLoginTS(res.timestamp);
        // Everything set above is persisted together by this one call.
        config.save();
    }

    private static void result(BundleCallback listener, int code, String data) {
        Bundle bundle = new Bundle();
        bundle.putInt("result_code", code);
        bundle.putString("result_data", data);
        listener.onResult(bundle);
    }

    @Override
    public synchronized boolean isConnected() {
        return channel != null && channelUp;
    }

    @Override
    public synchronized boolean isConnecting() {
        return channel != null && !channelUp;
    }

    @Override
    public void close() {
        TcpChannel ch;
        synchronized (this) {
            ch = channel;
            // Cleared under the lock before closing. The channel's onClosed then finds ch !=
            // channel and returns, so a deliberate close never counts as a failure or changes the
            // address.
            channel = null;
        }
        if (ch != null) {
            ch.close();
        }
    }

    @Override
    public synchronized void setAddresses(ArrayList<InetSocketAddress> addresses) {
        this.addresses = new ArrayList<>(addresses);
        // Starting again at index 0 makes the next connect use the first new address. failures
        // carries over.
        addressIndex = 0;
    }

    /**
     * Service type 0 is the LBS; the addresses of other services are not kept here.
     */
    @Override
    public void updateAddresses(short svcType, ArrayList<InetSocketAddress> addresses) {
        if (svcType == 0) {
            setAddresses(addresses);
        }
    }

    /**
     * The LBS is reached by address; domains are not resolved here.
     */
    @Override
    public void setDomains(short svcType, ArrayList<String> domains) {
        LevelLogFacade.info("LbsManager", "domains of " + svcType + " not used: " + domains);
    }

    /**
     * True when the LBS addresses in use differ from the ones hashed as oldMd5.
     */
    @Override
    public boolean checkAddress(String oldMd5, RequestCallback listener) {
        // Hashes the string form of the list getLbsAddresses returns, which includes the property
        // override and the fallbacks.
        return !AdIdStore.hash(String.valueOf(getLbsAddresses())).equals(oldMd5);
    }

    @Override
    public void setCallback(StatusListener callback) {
        setStatusListener(callback);
    }

    @Override
    public void setIpList(List<InetSocketAddress> ipList) {
        config.getNetworkData().setIpList(ipList);
    }

    @Override
    public void setUrlList(short version, List<String> urls) {
        config.getNetworkData().setUrlList(version, urls);
    }

    @Override
    public void setProxyList(short version, List<InetSocketAddress> proxies) {
        config.getNetworkData().setProxyList(version, proxies);
    }

    /**
     * The LBS speaks only packets; text messages are not sent.
     */
    @Override
    public boolean sendMessage(String payload, RequestCallback listener) {
        LevelLogFacade.warn("LbsManager", "text message not supported");
        return false;
    }

    @Override
    public boolean sendHeartbeat(String msgType, long timeout, RequestCallback listener) {
        // Heartbeats, packets and requests all go through sendMessage, so each returns false.
        return sendMessage(msgType, listener);
    }

    @Override
    public boolean sendPacket(String payload, long uniqueId, int timeout, RequestCallback listener) {
        return sendMessage(payload, listener);
    }

    @Override
    public boolean sendRequestAck(String payload, long uniqueId, int timeout, boolean gzip, RequestCallback listener) {
        return sendMessage(payload, listener);
    }

    @Override
    public boolean sendRequest(String payload, long uniqueId, int timeout, byte priority, boolean useWs, boolean gzip,
                               RequestCallback listener) {
        return sendMessage(payload, listener);
    }
}
