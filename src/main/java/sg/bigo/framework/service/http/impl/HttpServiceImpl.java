/*
 * Central HTTP service. The configuration, user agent, DNS callback and DNS-replace flag set by
 * init are static and shared by all instances, while each instance owns a ClientHolder that lazily
 * builds OkHttp clients from them. GETs run on the base client and POSTs on the long-timeout
 * client; both are enqueued asynchronously, and their results are adapted by GetCallback or
 * PostCallback. The static report methods relay DNS and host-replacement events to the DnsCallback
 * when one is set. The base client reads config and dnsReplace only when it is first built, so
 * init must run before the first getClient.
 */
package sg.bigo.framework.service.http.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Dns;
import okhttp3.EventListener;

import sg.bigo.common.ProcessUtils;
import sg.bigo.core.service.BaseService;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.framework.service.http.dns.HttpDns;
import sg.bigo.framework.service.http.dns.HttpDnsLookup;
import sg.bigo.log.LevelLogFacade;

public class HttpServiceImpl extends BaseService implements HttpService{

    /**
     * Set by init through applyConfig. It is read when the base client is built and by the ping
     * and DNS getters, each of which handles null.
     */
    private static ServiceConfig config;
    /**
     * Sent as the User-Agent header on every GET and POST. It stays null until init receives a
     * non-null config.
     */
    private static String userAgent;
    private static String baseUrl;

    private static final MediaType textType = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType jsonType = MediaType.parse("application/json");
    private static final MediaType imageType = MediaType.parse("image/jpeg");
    private static final MediaType videoType = MediaType.parse("video/mp4");
    private static final MediaType webpType = MediaType.parse("image/webp");
    /**
     * Defaults to true. When false, the base client also gets the configured DNS and extra network
     * interceptors, and HostReplaceInterceptor logs host changes.
     */
    private static boolean dnsReplace = true;

    /**
     * Every report method checks this for null, so events raised before init are dropped.
     */
    private static DnsCallback dnsCallback;

    /**
     * Holds the cached clients for this service instance.
     */
    ClientHolder clientHolder = new ClientHolder();
    /**
     * Bound to this instance, because PingTask sends its pings through
     * clientHolder.getShortClient.
     */
    private Runnable pingTask = new PingTask(this);

    /**
     * Stores all three settings in static fields. Clients that were built earlier keep the
     * settings that were in place when they were built.
     */
    public static void init(ServiceConfig config, DnsCallback dnsCallback, boolean appDnsReplace) {
        applyConfig(config);
        setDnsCallback(dnsCallback);
        setDnsReplace(appDnsReplace);
    }

    @Override
    public OkHttpClient getClient() {
        return clientHolder.getClient();
    }

    /**
     * A non-null dns gets a newly built long-timeout client on each call. A null dns returns the
     * single cached long-timeout client.
     */
    public OkHttpClient getClientFor(Dns dns) {
        return clientHolder.getLongClient(dns);
    }

    @Override
    public void setBaseUrl(String url) {
        // Stores url as the base address.
        baseUrl = url;
    }

    protected void onCreate(Context context) {

    }

    public static void reportDnsResolved(String host, @Nullable List<InetAddress> ops, @Nullable List<InetAddress> ops6) {
        if (dnsCallback != null) {
            dnsCallback.onDnsResolved(host, ops, ops6);
        }
    }

    public static void reportDnsFailed(String host, List<InetAddress> ops, List<InetAddress> ops6) {
        if (dnsCallback != null) {
            dnsCallback.onDnsFailed(host, ops, ops6);
        }
    }

    /**
     * The host's cached addresses disagree with a fresh lookup: the app hears of the fresh ones.
     */
    public static void reportConflicts(String host, List<InetAddress> cachedIps, List<InetAddress> resolvedIps) {
        // Logs both lists as a warning, then reports only resolvedIps, passed as the IPv4 list
        // with no IPv6 list.
        LevelLogFacade.warn("HttpServiceImpl", "dns conflict for " + host + ", cached:" + cachedIps + ", resolved:" + resolvedIps);
        reportDnsResolved(host, resolvedIps, null);
    }

    public static void clearDns() {
        if (dnsCallback != null) {
            dnsCallback.clearDns();
        }
    }


    /**
     * 向应用提供主备域名替换信息
     */
    protected static void onHostReplaced(String oldHost, String newHost) {
        if (dnsCallback != null) {
            dnsCallback.onHostReplaced(oldHost, newHost);
        }
    }

    @Override
    public void getRequest(@NonNull String url, Map<String, String> headerMap, ResponseCallback getListener) {
        // Wraps the listener so that status codes, bodies and errors reach it as ResponseCallback
        // calls.
        getAsync(url, headerMap, new GetCallback(this, getListener));
    }

    public void getAsync(@NonNull String url, Map<String, String> headers,
                         @NonNull Callback callback) {
        LevelLogFacade.verbose("HttpServiceImpl", "http requesting-> " + url);
        // header() replaces any earlier value with the same name, so a User-Agent entry in headers
        // overrides the default one.
        Request.Builder requester = new Request.Builder().url(url).header("User-Agent", userAgent);
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requester.header(entry.getKey(), entry.getValue());
            }
        }
        Request request = requester.build();
        // enqueue runs the call on OkHttp's dispatcher threads, and the callback fires on those
        // threads, not on the caller's thread.
        getClient().newCall(request).enqueue(callback);
    }

    @Override
    public void postWithHandler(@NonNull String url, @NonNull RequestBody body, Map<String, String> headerMap, ResponseCallback postListener) {
        // Works like getRequest, but results go through PostCallback, which treats only status 200
        // as success.
        postRequest(url, body, headerMap, new PostCallback(this, postListener));
    }

    @Override
    public void postRequest(@NonNull String url, @NonNull RequestBody body, Map<String, String> headers, Callback callback) {
        Request.Builder requester = new Request.Builder().url(url).post(body).header("User-Agent", userAgent);
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requester.header(entry.getKey(), entry.getValue());
            }
        }
        Request request = requester.build();
        // POSTs use the cached long-timeout client: a 300000 ms read timeout and a 45000 ms write
        // timeout, instead of 20000 ms.
        getClientFor(null).newCall(request).enqueue(callback);
    }

    public static HashSet<String> getPingHosts() {
        // Without config, an empty set is returned, so callers need no null check.
        return config != null ? config.getPingHosts() : new HashSet<String>();
    }

    public static HashMap<String, String> getPingHeaders() {
        return config != null ? config.getPingHeaders() : new HashMap<String, String>();
    }

    private static void applyConfig(ServiceConfig cfg) {
        config = cfg;
        if (cfg != null) {
            // userAgent changes only for a non-null cfg. A null cfg clears config but leaves the
            // previous user agent in place.
            userAgent = config.getUserAgent();

        }
    }

    private static void setDnsCallback(DnsCallback dnsCallback) {
        HttpServiceImpl.dnsCallback = dnsCallback;
    }

    private static void setDnsReplace(boolean appDnsReplace) {
        dnsReplace = appDnsReplace;
    }

    protected static boolean isDnsReplace() {
        return dnsReplace;
    }

    protected static HashSet<String> getDnsHosts() {
        HashSet<String> hosts = null;
        if (config != null) {
            hosts = config.getDnsHosts();
        }
        // Returns a new empty set when config or its host set is null; otherwise it returns the
        // set from config as is.
        return hosts == null ? new HashSet<String>(1) : hosts;
    }

    protected static HashMap<String, Integer> getDnsPorts() {
        HashMap<String, Integer> ports = null;
        if (config != null) {
            ports = config.getDnsPorts();
        }
        return ports == null ? new HashMap<String, Integer>(1) : ports;
    }

    /**
     * Builds and caches three clients, each under its own lock: the base client, a short client
     * with 15000 ms timeouts used for pings, and a long client. The short and long clients are
     * derived from the base client with newBuilder, so they share its interceptors, DNS, event
     * listener and connection pool.
     */
    final class ClientHolder {
        private final Object clientLock = new Object();
        private OkHttpClient client;

        private final Object shortLock = new Object();
        private OkHttpClient shortClient;

        private final Object longLock = new Object();
        private OkHttpClient longClient;

        private final Object holderLock = new Object();

        public OkHttpClient getClient() {
            // Holding clientLock makes the lazy build happen only once, even when several threads
            // ask at the same time.
            synchronized (clientLock) {
                if (client == null) {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    // The base client uses 20000 ms for connect, read and write timeouts.
                    clientBuilder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
                    clientBuilder.readTimeout(20000L, TimeUnit.MILLISECONDS);
                    clientBuilder.writeTimeout(20000L, TimeUnit.MILLISECONDS);

                    if (config != null) {
                        // The ping wait time from config is passed to HttpDns.setLookupMode each
                        // time a base client is built, which happens once per holder.
                        HttpDns.setLookupMode(config.getPingWaitTime());

                        List<Interceptor> originalInterceptors = config.getDefaultInterceptors();
                        List<Interceptor> networkInterceptors = config.getNetworkInterceptors();
                        // Application interceptors run in the order they are added: the defaults,
                        // then the DNS interceptors when they apply, then HostReplaceInterceptor,
                        // and LogInterceptor last. As a result, LogInterceptor sees the rewritten
                        // URL.
                        if (originalInterceptors != null && originalInterceptors.size() > 0) {
                            for (Interceptor interceptor : originalInterceptors) {
                                clientBuilder.addInterceptor(interceptor);
                            }
                        }

                        if (networkInterceptors != null && networkInterceptors.size() > 0) {
                            for (Interceptor interceptor : networkInterceptors) {
                                clientBuilder.addNetworkInterceptor(interceptor);
                            }
                        }

                        // The dnsReplace flag is read only here, when the client is built.
                        // Changing it later does not alter this client.
                        if (!dnsReplace) {
                            List<Interceptor> dnsInterceptors = config.getDnsInterceptors();
                            List<Interceptor> interceptors = config.getInterceptors();

                            if (dnsInterceptors != null && dnsInterceptors.size() > 0) {
                                for (Interceptor interceptor : dnsInterceptors) {
                                    clientBuilder.addInterceptor(interceptor);
                                }
                            }

                            if (interceptors != null && interceptors.size() > 0) {
                                for (Interceptor interceptor : interceptors) {
                                    clientBuilder.addNetworkInterceptor(interceptor);
                                }
                            }
                        }

                        HttpDnsLookup dnsLookup = new HttpDnsLookup();
                        // The same HttpDnsLookup instance is registered twice, once cast to Dns and
                        // once cast to EventListener. The delegate is set on that single object.
                        clientBuilder.dns((Dns) dnsLookup);
                        // The main process gets the fallback listener as the delegate, and every
                        // other process gets the primary one. Either may be null.
                        dnsLookup.setDelegate(ProcessUtils.isMainProcess(ProcessUtils.getProcessName()) ? config.getDnsProxyFallback() : config.getDnsProxy());
                        clientBuilder.eventListener((EventListener) dnsLookup);
                    }

                    // These two interceptors are added even when config is null.
                    clientBuilder.addInterceptor(new HostReplaceInterceptor());
                    clientBuilder.addInterceptor(new LogInterceptor());
                    client = clientBuilder.build();
                }
                return client;
            }
        }

        public OkHttpClient getShortClient() {
            synchronized (shortLock) {
                if (shortClient == null) {
                    // Building from getClient takes clientLock while shortLock is held. getClient
                    // never takes shortLock, so the locks are always acquired in that order.
                    OkHttpClient.Builder clientBuilder = getClient().newBuilder();
                    clientBuilder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
                    clientBuilder.readTimeout(15000L, TimeUnit.MILLISECONDS);
                    clientBuilder.writeTimeout(15000L, TimeUnit.MILLISECONDS);
                    shortClient = clientBuilder.build();
                }
                return shortClient;
            }
        }

        public OkHttpClient getLongClient(Dns dns) {
            if (dns != null) {
                // The client is built from the base client with a read timeout of 300000 ms (5
                // minutes) and a write timeout of 45000 ms. A custom dns client is not cached, so
                // each call builds a new client.
                return getClient().newBuilder()
                        .dns(dns)
                        .readTimeout(300000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(45000L, TimeUnit.MILLISECONDS)
                        .build();
            } else {
                synchronized (longLock) {
                    if (longClient == null) {
                        longClient = getClient().newBuilder()
                                .readTimeout(300000L, TimeUnit.MILLISECONDS)
                                .writeTimeout(45000L, TimeUnit.MILLISECONDS)
                                .build();
                    }
                    return longClient;
                }
            }
        }

    }
}
