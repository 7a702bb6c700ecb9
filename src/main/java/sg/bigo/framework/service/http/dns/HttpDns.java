/*
 * Resolves host names from three sources and records OkHttp connection events in per-thread slots.
 * The first source is a host-to-address map read once from SharedPreferences. The second is an LRU
 * of system-resolver results that background tasks refresh; a third, hard-coded table is filled
 * once in the constructor. lookup reads all three sources, then combines them according to the
 * static lookupMode. Misses and stale data schedule background work: AddToFetchTask marks unknown
 * hosts, and DnsResolveTask re-resolves stale system entries. DnsConflictReporter reports
 * disagreements between the preference-backed and system results.
 */
package sg.bigo.framework.service.http.dns;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Protocol;

import sg.bigo.common.AddressUtils;
import sg.bigo.common.NumberParser;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.framework.service.http.impl.HttpServiceImpl;
import sg.bigo.log.LevelLogFacade;

/**
 * Singleton class of HttpDns.
 */

public class HttpDns extends EventListener {

    /**
     * Host to addresses, filled only by loadCacheFromPrefs. A host whose stored set yields no
     * parseable address gets no entry.
     */
    private HashMap<String, List<InetAddress>> dnsCache = new HashMap<>();

    /**
     * sysCache as a default in case of linkd cache void
     */
    LruCache<String, DnsCacheEntry> sysCache = new LruCache<>(30);

    /**
     * When cache_fetched_time is older than this 10-minute window, the preference-backed cache
     * counts as stale.
     */
    private static int fetchIntervalMs = 10 * 60 * 1000;
    /**
     * A sysCache entry older than 5 minutes triggers a background re-resolve.
     */
    private static int sysCacheExpireMs = 5 * 60 * 1000;
    /**
     * Minimum gap between fetchFromServer calls while the cache stays stale.
     */
    private static int retryIntervalMs = 3 * 60 * 1000;
    static int conflictReportIntervalMs = 5 * 60 * 1000;

    /**
     * Modes 1 and 3 merge all three sources, and mode 3 also keeps stale preference data; every
     * other value, including the default 2, uses the preference-backed cache with system results
     * only as extras.
     */
    private static int lookupMode = 2;
    /**
     * Static, so all instances share it; each thread sees only the values it set.
     */
    private static DnsThreadLocals threadLocals = new DnsThreadLocals();

    /** record report time of domain conflict for throttling */
    HashMap<String, Long> conflictReportTimes = new HashMap<>();

    /**
     * Only 30 hard-coded hosts fit; adding more evicts the least recently used.
     */
    private final int cacheSize = 30;

    /** Hard coded cache */
    private LruCache<String, DnsCacheEntry> hardCodedCache = new LruCache<>(cacheSize);

    /**
     * Loaded from the "cache_fetched_time" preference; 0 makes the cache count as stale on the
     * first check.
     */
    private Long cacheFetchedTime = 0L;

    private Long lastFetchTime = 0L;

    private int counter = 0;

    /**
     * Volatile so that the unsynchronized check in lookup sees the value written inside the
     * synchronized loader.
     */
    private volatile boolean cacheLoaded;

    /**
     * Static and unsynchronized, so the change applies to every later lookup on the singleton.
     */
    public static void setLookupMode(int mode) {
        lookupMode = mode;
    }

    public static HttpDns getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is only initialized on the first getInstance call, which is when the
     * constructor and its hard-coded cache setup run.
     */
    private static final class SingletonHolder {
        static HttpDns instance = new HttpDns();
    }

    private HttpDns() {
        initHardCodedCache();
    }

    /**
     * InetAddress.getByAddress builds each address from the given bytes and host name without any
     * network query. A byte array of illegal length throws UnknownHostException, and that pair is
     * logged and skipped.
     */
    private void initHardCodedCache() {
        LevelLogFacade.info("HttpDns", "initHardCodeDnsCache() called");
        for (Map.Entry<String, String> entry : HttpDnsCacheUtils.getHardCodedIps().entrySet()) {
            String host = entry.getKey();
            String ip = entry.getValue();
            LevelLogFacade.info("HttpDns", "initHardCodeDnsCache() called host= " + host + " ,ip=" + ip);
            try {
                List<InetAddress> addresses = Collections.singletonList(InetAddress.getByAddress(host, AddressUtils.ipToBytes(ip)));
                DnsCacheEntry entry1 = new DnsCacheEntry(addresses, System.currentTimeMillis());
                hardCodedCache.put(host, entry1);
            } catch (UnknownHostException e) {
                LevelLogFacade.warn("HttpDns", "initHardCodeDnsCache: e", e);
            }
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> addresses) {
        LevelLogFacade.verbose("HttpDns", "dnsEnd");
        // Stores the list OkHttp resolved for the call on this thread, overwriting the previous
        // call's list.
        threadLocals.dnsResult.set(addresses);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        LevelLogFacade.verbose("HttpDns", "connectStart. " + inetSocketAddress.getAddress());
        threadLocals.connectedAddress.set(inetSocketAddress.getAddress());
    }

    /**
     * OkHttp also fires this for a pooled connection, where connectStart never fires, so the
     * route's address here is the one actually in use.
     */
    @Override
    public void connectionAcquired(Call call, Connection connection) {
        LevelLogFacade.verbose("HttpDns", "connectionAcquired. " + connection.route().socketAddress().getAddress());
        threadLocals.connectedAddress.set(connection.route().socketAddress().getAddress());
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        InetAddress failedAddress = inetSocketAddress.getAddress();
        if (failedAddress != null) {
            LevelLogFacade.verbose("HttpDns", "connectFailed. " + failedAddress);
            // Appends only when this thread already holds a list, and skips duplicates; without a
            // list the failure is only logged.
            List<InetAddress> res = threadLocals.failedAddresses.get();
            if (res != null) {
                if (!res.contains(failedAddress)) {
                    res.add(failedAddress);
                }
            }
        }
    }

    /**
     * Returns a fresh list that the caller may modify. An empty or missing entry queues the host
     * for fetching, and the expiry check always runs afterwards. When the cache is stale the
     * result is empty, except in lookupMode 3, which returns the stale addresses.
     */
    @NonNull
    private List<InetAddress> getHostFromLinkdCache(String domainName) {
        List<InetAddress> result = new ArrayList<>();
        List<InetAddress> addresses = dnsCache.get(domainName);
        if (addresses == null || addresses.size() == 0) {
            // unknown host: mark it to be fetched
            TaskExecutor.getInstance().execute(TaskType.BACKGROUND, new AddToFetchTask(this, domainName));
        }
        boolean expired = refreshIfExpired();
        if (expired) {
            LevelLogFacade.info("HttpDns", "getHostFromLinkdCache: cache expired,return");
            if (lookupMode != 3) {
                return result;
            }
        }
        if (addresses != null) {
            result.addAll(addresses);
        }
        return result;
    }

    /**
     * Returns a copy of the cached system addresses. On a miss or an expired entry, preResolve
     * only starts a background resolve, so the re-read normally returns the same entry, or null on
     * a miss. An expired entry is therefore still returned while the refresh runs.
     */
    @NonNull
    private List<InetAddress> getHostFromSysCache(String domainName) {
        List<InetAddress> result = new ArrayList<>();
        DnsCacheEntry entry = sysCache.get(domainName);
        if (entry == null || isSysCacheExpired(entry.getTimestamp())) {
            LevelLogFacade.info("HttpDns", "getHostFromSysCache, go query:" + domainName);
            preResolve(domainName);
            entry = sysCache.get(domainName);
        }
        if (entry != null) {
            result.addAll(entry.getAddresses());
        }
        return result;
    }

    @NonNull
    private List<InetAddress> getHostFromHardCodeCache(String domainName) {
        // Copied into a new list because lookup removes elements from the returned lists.
        List<InetAddress> result = new ArrayList<>();
        DnsCacheEntry entry = hardCodedCache.get(domainName);
        if (entry != null) {
            result.addAll(entry.getAddresses());
        }
        return result;
    }

    /**
     * Returns true when a forced fetch was pending or the cache is older than fetchIntervalMs; the
     * throttle only decides whether a fetch starts. For example, 11 minutes after
     * cache_fetched_time, with the last fetch 2 minutes ago, no fetch starts (2 < 3 minutes) but
     * the method still returns true.
     */
    private boolean refreshIfExpired() {
        boolean expired = true;
        SharedPreferences settings = HttpDnsCacheUtils.getPreferences();
        boolean toFetch = HttpDnsCacheUtils.consumeForceFetchFlag(settings);
        if (toFetch) {
            LevelLogFacade.info("HttpDns", "Force fetch");
            fetchFromServer();
        } else {
            Long nowTime = System.currentTimeMillis();
            boolean isExpired = (nowTime - cacheFetchedTime) > fetchIntervalMs;
            if (isExpired) {
                isExpired = (nowTime - lastFetchTime) > retryIntervalMs;
                if (isExpired) {
                    LevelLogFacade.info("HttpDns", "Expired go fetch");
                    fetchFromServer();
                }
            } else {
                expired = false;
            }
        }
        return expired;
    }

    private void fetchFromServer() {

        // Stamped before the call so that the 3-minute retry throttle counts this attempt.
        lastFetchTime = System.currentTimeMillis();

        HttpServiceImpl.clearDns();
    }

    /**
     * Blocking resolve; Arrays.asList gives a fixed-size list, so callers must copy it before
     * adding or removing elements.
     */
    static List<InetAddress> lookupSystemDns(String domainName) throws UnknownHostException {
        if (domainName != null) {
            return Arrays.asList(InetAddress.getAllByName(domainName));
        } else {
            throw new UnknownHostException("hostname == null");
        }
    }

    /**
     * Async local dns resolve
     * to upgrade the sysCache timestamp
     */
    public void preResolve(String domainName) {
        // Null or empty names are ignored; otherwise the result only reaches sysCache later, on a
        // background thread.
        if (!TextUtils.isEmpty(domainName)) {
            TaskExecutor.getInstance().execute(TaskType.BACKGROUND, new DnsResolveTask(this, domainName));
        }
    }

    private boolean isSysCacheExpired(long timestamp) {
        long now = System.currentTimeMillis();
        // With the 5-minute window, an entry stored at t is expired from t+5min+1ms.
        return now - timestamp > sysCacheExpireMs;
    }

    /**
     * Reads every preference entry once. Only Set values are treated as host-to-address entries,
     * so the timestamp and the force-fetch flag are skipped.
     */
    private synchronized void loadCacheFromPrefs() {
        if (!cacheLoaded) {
            Map<String, ?> allMap = HttpDnsCacheUtils.getAllEntries(HttpDnsCacheUtils.getPreferences());
            if (allMap != null && allMap.get("cache_fetched_time") != null) {
                cacheFetchedTime = (Long) allMap.get("cache_fetched_time");
            } else {
                cacheFetchedTime = 0L;
            }
            if (allMap != null) {
                for (String host : allMap.keySet()) {
                    Object ips = allMap.get(host);
                    if (ips instanceof Set) {
                        List<InetAddress> addresses = new ArrayList<>();
                        for (final Object ipStr : (Set) ips) {
                            if (ipStr instanceof String) {
                                String ip = (String) ipStr;
                                if (!TextUtils.isEmpty(ip)) {
                                    try {
                                        // Each stored string is an integer that
                                        // NumberParser.parseInt turns into an int and
                                        // AddressUtils.intToBytes turns into address bytes.
                                        // Unparseable strings are printed and dropped.
                                        addresses.add(InetAddress.getByAddress(host, AddressUtils.intToBytes(NumberParser.parseInt(ip))));
                                    } catch (UnknownHostException | NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        if (addresses.size() > 0) {
                            dnsCache.put(host, addresses);
                        }
                    }
                }
            }
            LevelLogFacade.info("HttpDns", "init() done doLoad done mDnsCache:" + dnsCache);
            // Nothing in this class clears the flag, so the singleton reads the preferences only
            // once.
            cacheLoaded = true;
        }
    }

    /**
     * Returns null only for a null or empty name; otherwise it returns a new list, possibly empty,
     * which HttpDnsLookup treats as a miss.
     */
    public List<InetAddress> lookup(String hostName) {
        List<InetAddress> result;
        if (TextUtils.isEmpty(hostName)) {
            LevelLogFacade.info("HttpDns", "lookupFromCache: empty hostName,return");
            return null;
        }
        // Cheap volatile check first; loadCacheFromPrefs repeats it under its lock, so two racing
        // threads load only once.
        if (!cacheLoaded) {
            loadCacheFromPrefs();
        }

        List<InetAddress> linkdCacheRes = getHostFromLinkdCache(hostName);

        List<InetAddress> sysCacheRes = getHostFromSysCache(hostName);

        List<InetAddress> hardCodedCacheRes = getHostFromHardCodeCache(hostName);

        // These are the same list objects that the mode 1 and 3 branch then prunes, so the thread
        // locals see the pruned lists.
        threadLocals.sysCacheResult.set(sysCacheRes);
        threadLocals.linkdCacheResult.set(linkdCacheRes);
        threadLocals.hardCodedResult.set(hardCodedCacheRes);

        // The order is system first, then preference-backed results not already listed, then
        // hard-coded results in neither. Example: sys [A], linkd [A,B], hard [B,C] gives [A,B,C].
        if (lookupMode == 1 || lookupMode == 3) {
            result = new ArrayList<>();
            linkdCacheRes.removeAll(sysCacheRes);
            hardCodedCacheRes.removeAll(linkdCacheRes);
            hardCodedCacheRes.removeAll(sysCacheRes);
            result.addAll(sysCacheRes);
            result.addAll(linkdCacheRes);
            result.addAll(hardCodedCacheRes);
        } else {
            // Without preference-backed addresses the result stays empty even if the system cache
            // has some, which sends HttpDnsLookup to the system resolver.
            if (linkdCacheRes.size() > 0) {
                if (sysCacheRes.size() > 0) {
                    result = mergeResults(linkdCacheRes, sysCacheRes);
                } else {
                    result = new ArrayList<>(linkdCacheRes);
                }
            } else {
                result = new ArrayList<>();
            }

        }

        return result;
    }

    /**
     * Keeps the cached order and appends only the system addresses not already present. For
     * example, cached [A,B] and system [B,C] give [A,B,C]. A conflict check is then queued.
     */
    private List<InetAddress> mergeResults(List<InetAddress> cachedResults, List<InetAddress> sysCacheResults) {

        List<InetAddress> result = new ArrayList<>(cachedResults);

        for (InetAddress inetAddress : sysCacheResults) {
            if (!result.contains(inetAddress)) {
                result.add(inetAddress);
            }
        }

        reportConflicts(cachedResults, sysCacheResults);

        return result;
    }

    private void reportConflicts(List<InetAddress> cachedResults, List<InetAddress> sysCacheResults) {

        if (cachedResults != null && sysCacheResults != null) {

            // The system results become the reporter's resolved list and the preference-backed
            // results its cached list.
            TaskExecutor.getInstance().execute(TaskType.BACKGROUND, new DnsConflictReporter(this, sysCacheResults, cachedResults));
        }
    }
}
