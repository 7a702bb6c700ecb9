/*
 * OkHttp Dns and EventListener that resolves names through HttpDns and falls back to the system
 * resolver when HttpDns yields nothing. Either way, it reports to HttpServiceImpl which source
 * answered. Each call event goes first to the HttpDns singleton, which records addresses in its
 * thread locals, and then to an optional delegate listener.
 */
package sg.bigo.framework.service.http.dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Handshake;
import okhttp3.Request;
import okhttp3.Response;

import sg.bigo.framework.service.http.impl.HttpServiceImpl;
import sg.bigo.log.LevelLogFacade;

/**
 * Dns that looks a hostname up in the HttpDns caches first and falls back to the system dns;
 * call events are forwarded to HttpDns and to an optional delegate.
 */

public class HttpDnsLookup extends EventListener implements Dns {

    /**
     * OkHttp's default resolver, used only when the HttpDns lookup returns null or an empty list.
     */
    private static final Dns systemDns = Dns.SYSTEM;
    private HttpDns httpDns;
    private EventListener delegate = null;

    public HttpDnsLookup() {
        httpDns = HttpDns.getInstance();
    }

    /**
     * The shown code never throws UnknownHostException: a failed system lookup is printed and an
     * empty list is returned. The HttpDns answer is reported as the second argument and the system
     * answer as the third, with the other one null.
     */
    @Override
    public List<InetAddress> lookup(String hostName) throws UnknownHostException {
        List<InetAddress> addresses = httpDns.lookup(hostName);
        LevelLogFacade.info("HttpDns", "lookup:" + hostName + " from my cache:" + (addresses == null ? "null" : addresses.toString()));
        if (addresses != null && addresses.size() > 0) {
            HttpServiceImpl.reportDnsResolved(hostName, addresses, null);
        } else {
            try {
                addresses = systemDns.lookup(hostName);
            } catch (UnknownHostException | SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
                addresses = null;
            }
            if (addresses == null) {
                addresses = new ArrayList<>();
                LevelLogFacade.error("xlog_http", "DNS result empty: " + hostName);
            }
            HttpServiceImpl.reportDnsResolved(hostName, null, addresses);
        }

        return addresses;
    }

    /**
     * HttpDns does not override dnsStart, so that call reaches EventListener's empty default; only
     * the delegate can act on it.
     */
    @Override
    public void dnsStart(Call call, String domainName) {
        httpDns.dnsStart(call, domainName);
        if (delegate != null) {
            delegate.dnsStart(call, domainName);
        }
    }

    /**
     * HttpDns stores this list in its per-thread dnsResult before the delegate sees it.
     */
    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        httpDns.dnsEnd(call, domainName, inetAddressList);
        if (delegate != null) {
            delegate.dnsEnd(call, domainName, inetAddressList);
        }
    }

    /**
     * HttpDns records the target address as this thread's connected address.
     */
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        httpDns.connectStart(call, inetSocketAddress, proxy);
        if (delegate != null) {
            delegate.connectStart(call, inetSocketAddress, proxy);
        }
    }

    /**
     * HttpDns overwrites the connected address with the acquired route's address, which also
     * covers pooled connections.
     */
    @Override
    public void connectionAcquired(Call call, Connection connection) {
        httpDns.connectionAcquired(call, connection);
        if (delegate != null) {
            delegate.connectionAcquired(call, connection);
        }
    }

    /**
     * HttpDns records the failed address only when this thread already holds a failure list.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        httpDns.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if (delegate != null) {
            delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    /**
     * From here on, each event is first passed to super, which is EventListener's empty default.
     * HttpDns does not override these events either, so in the shown code only the delegate acts
     * on them.
     */
    @Override
    public void callStart(Call call) {
        super.callStart(call);
        httpDns.callStart(call);
        if (delegate != null) {
            delegate.callStart(call);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        httpDns.secureConnectStart(call);
        if (delegate != null) {
            delegate.secureConnectStart(call);
        }
    }

    /**
     * The parameter named cachedResponse is the TLS Handshake, passed on unchanged.
     */
    @Override
    public void secureConnectEnd(Call call, Handshake cachedResponse) {
        super.secureConnectEnd(call, cachedResponse);
        httpDns.secureConnectEnd(call, cachedResponse);
        if (delegate != null) {
            delegate.secureConnectEnd(call, cachedResponse);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        httpDns.connectEnd(call, inetSocketAddress, proxy, protocol);
        if (delegate != null) {
            delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        httpDns.connectionReleased(call, connection);
        if (delegate != null) {
            delegate.connectionReleased(call, connection);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        httpDns.requestHeadersStart(call);
        if (delegate != null) {
            delegate.requestHeadersStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        httpDns.requestHeadersEnd(call, request);
        if (delegate != null) {
            delegate.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        httpDns.requestBodyStart(call);
        if (delegate != null) {
            delegate.requestBodyStart(call);
        }
    }

    /**
     * byteCount is forwarded unchanged to both listeners.
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        httpDns.requestBodyEnd(call, byteCount);
        if (delegate != null) {
            delegate.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        httpDns.responseHeadersStart(call);
        if (delegate != null) {
            delegate.responseHeadersStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        httpDns.responseHeadersEnd(call, response);
        if (delegate != null) {
            delegate.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        httpDns.responseBodyStart(call);
        if (delegate != null) {
            delegate.responseBodyStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        httpDns.responseBodyEnd(call, byteCount);
        if (delegate != null) {
            delegate.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        httpDns.callEnd(call);
        if (delegate != null) {
            delegate.callEnd(call);
        }
    }

    /**
     * Like callEnd, this ends the call; the IOException is passed to both listeners.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        httpDns.callFailed(call, ioe);
        if (delegate != null) {
            delegate.callFailed(call, ioe);
        }
    }

    /**
     * Replaces any previous delegate; passing null stops forwarding, and the HttpDns calls are
     * unaffected.
     */
    public void setDelegate(EventListener delegate) {
        this.delegate = delegate;
    }
}
