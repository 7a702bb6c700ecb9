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
import okhttp3.af;
import okhttp3.ak;
import okhttp3.r;

import sg.bigo.framework.service.http.impl.HttpServiceImpl;
import sg.bigo.log.LevelLogFacade;

/**
 * Dns that looks a hostname up in the HttpDns caches first and falls back to the system dns;
 * call events are forwarded to HttpDns and to an optional delegate.
 */

public class HttpDnsLookup extends EventListener implements Dns {

    /**
     * Fallback used when the HttpDns lookup yields null or an empty list.
     */
    private static final Dns systemDns = Dns.SYSTEM;
    private HttpDns httpDns;
    /**
     * Optional second listener. Null means events go to HttpDns only.
     */
    private EventListener delegate = null;

    public HttpDnsLookup() {
        httpDns = HttpDns.getInstance();
    }

    /**
     * Never returns null. A failed system lookup gives an empty list and is logged as an error.
     * The report names the source that answered: the cache result goes as the second argument, the
     * system result as the third.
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
     * Each event goes to HttpDns first and then to the delegate, so HttpDns has stored its
     * per-thread values before the delegate runs.
     */
    @Override
    public void dnsStart(Call call, String domainName) {
        httpDns.dnsStart(call, domainName);
        if (delegate != null) {
            delegate.dnsStart(call, domainName);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        httpDns.dnsEnd(call, domainName, inetAddressList);
        if (delegate != null) {
            delegate.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        httpDns.connectStart(call, inetSocketAddress, proxy);
        if (delegate != null) {
            delegate.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void z(Call call, Connection connection) {
        httpDns.z(call, connection);
        if (delegate != null) {
            delegate.z(call, connection);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        httpDns.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if (delegate != null) {
            delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    /**
     * Where super is called, the base listener runs before HttpDns and the delegate.
     */
    @Override
    public void z(Call call) {
        super.z(call);
        httpDns.z(call);
        if (delegate != null) {
            delegate.z(call);
        }
    }

    @Override
    public void y(Call call) {
        super.y(call);
        httpDns.y(call);
        if (delegate != null) {
            delegate.y(call);
        }
    }

    @Override
    public void z(Call call, r cachedResponse) {
        super.z(call, cachedResponse);
        httpDns.z(call, cachedResponse);
        if (delegate != null) {
            delegate.z(call, cachedResponse);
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
    public void y(Call call, Connection connection) {
        super.y(call, connection);
        httpDns.y(call, connection);
        if (delegate != null) {
            delegate.y(call, connection);
        }
    }

    @Override
    public void x(Call call) {
        super.x(call);
        httpDns.x(call);
        if (delegate != null) {
            delegate.x(call);
        }
    }

    @Override
    public void z(Call call, af request) {
        super.z(call, request);
        httpDns.z(call, request);
        if (delegate != null) {
            delegate.z(call, request);
        }
    }

    @Override
    public void w(Call call) {
        super.w(call);
        httpDns.w(call);
        if (delegate != null) {
            delegate.w(call);
        }
    }

    @Override
    public void z(Call call, long byteCount) {
        super.z(call, byteCount);
        httpDns.z(call, byteCount);
        if (delegate != null) {
            delegate.z(call, byteCount);
        }
    }

    @Override
    public void v(Call call) {
        super.v(call);
        httpDns.v(call);
        if (delegate != null) {
            delegate.v(call);
        }
    }

    @Override
    public void z(Call call, ak response) {
        super.z(call, response);
        httpDns.z(call, response);
        if (delegate != null) {
            delegate.z(call, response);
        }
    }

    @Override
    public void u(Call call) {
        super.u(call);
        httpDns.u(call);
        if (delegate != null) {
            delegate.u(call);
        }
    }

    @Override
    public void y(Call call, long byteCount) {
        super.y(call, byteCount);
        httpDns.y(call, byteCount);
        if (delegate != null) {
            delegate.y(call, byteCount);
        }
    }

    @Override
    public void a(Call call) {
        super.a(call);
        httpDns.a(call);
        if (delegate != null) {
            delegate.a(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        httpDns.callFailed(call, ioe);
        if (delegate != null) {
            delegate.callFailed(call, ioe);
        }
    }

    /**
     * Replaces any earlier delegate. Null stops forwarding.
     */
    public void setDelegate(EventListener delegate) {
        this.delegate = delegate;
    }
}
