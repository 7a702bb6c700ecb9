/*
 * Singleton that chooses proxy endpoints for the key returned by AdIdStore.getAdId(context),
 * merging four sources: the last connected address, hard-coded config entries, addresses from DNS
 * resolution of proxyUrl, and the dropbox LBS list from ProxyConfig. Callers report outcomes
 * through onProxyConnected and onProxyError, which update the per-key connected and failed maps.
 * getProxyInfos orders the sources by proxySource, drops failed addresses, and retries with
 * unfiltered lists if nothing is left. ProxyResolveThread refreshes the DNS results in the
 * background, 8 seconds after init and whenever a lookup comes more than a minute after the last
 * resolve. init must run first, because most methods read context and proxyConfig, and the shared
 * maps are guarded by this instance's monitor.
 */
package sg.bigo.sdk.network.proxy;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import sg.bigo.log.LogFacade;
import sg.bigo.svcapi.proxy.ProxyConfig;
import sg.bigo.svcapi.util.AdIdStore;
import sg.bigo.svcapi.util.ThreadUtils;

public class ProxyManager {

    private static final String LOG_TAG = "lorlator-net-proxy";

    private static final String FIELD_JOIN = "_";

    /**
     * ProxyResolveThread reads this at every run, so a change takes effect on the next resolve.
     */
    public static String proxyUrl = "socks-proxy.example";

    /**
     * These three fallbacks are added only when DNS yields at most one address, and an empty value
     * skips that entry.
     */
    public static String primaryFallbackIp = "203.0.113.10";
    public static String secondaryFallbackIp = "203.0.113.11";
    public static String tertiaryFallbackIp = "203.0.113.12";

    public static short proxyPort = 80;

    private static ProxyManager instance = new ProxyManager();

    private Context context;
    private ProxyConfig proxyConfig;

    /**
     * Per key, the address list from the latest ProxyResolveThread run, replaced as a whole each
     * time.
     */
    private final LinkedHashMap<String, ArrayList<InetAddress>> dnsResolvedIps =
        new LinkedHashMap<>();
    /**
     * Per key, the addresses reported by onProxyError; entries are added there and are not removed
     * in this class.
     */
    private final LinkedHashMap<String, ArrayList<InetAddress>> proxyErrorIps =
        new LinkedHashMap<>();
    /**
     * Per key, the single address of the last successful connection; onProxyError removes it when
     * that same address fails.
     */
    private final LinkedHashMap<String, InetAddress> connectedIps = new LinkedHashMap<>();

    /**
     * Volatile because the resolve thread writes it outside the monitor while getProxyInfos reads
     * it. It starts at 0, so the first lookup triggers a resolve unless the device booted less
     * than a minute ago.
     */
    private volatile long lastResolveTime;

    /**
     * Only toggled and reported here; the selection methods do not read it.
     */
    private boolean proxyEnabled = false;

    public static ProxyManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context, ProxyConfig config) {
        this.context = context;
        this.proxyConfig = config;
        // 延时刷新一次
        ThreadUtils.getHandler().postDelayed(new ProxyRefreshTask(this), 8000);
    }

    public synchronized boolean isProxyEnabled() {
        boolean enabled = proxyEnabled;
        LogFacade.info(LOG_TAG, "ProxyManager.isProxyEnabled: " + enabled);
        return enabled;
    }

    public synchronized void enableProxy() {
        LogFacade.info(LOG_TAG, "ProxyManager.enableProxy");
        proxyEnabled = true;
    }

    public synchronized void disableProxy() {
        LogFacade.info(LOG_TAG, "ProxyManager.disableProxy");
        proxyEnabled = false;
    }

    public synchronized void onProxyConnected(ProxyInfo proxyInfo, long proxyRtt) {
        LogFacade.info(LOG_TAG, "onProxyConnected " + proxyInfo);

        String adId = AdIdStore.getAdId(context);

        // Replaces any earlier address for this key. If getInetAddress returned null, later
        // lookups behave as if nothing is connected.
        connectedIps.put(adId, proxyInfo.getInetAddress());
    }

    public synchronized void onProxyError(ProxyInfo proxyInfo) {
        LogFacade.info(LOG_TAG, "onProxyError " + proxyInfo);

        String adId = AdIdStore.getAdId(context);

        InetAddress proxyAddress = proxyInfo.getInetAddress();
        // The per-key error list is created the first time an address fails under that key.
        ArrayList<InetAddress> errorIps = proxyErrorIps.get(adId);
        if (errorIps == null) {
            errorIps = new ArrayList<>();
            proxyErrorIps.put(adId, errorIps);
        }

        InetAddress connectedIp = connectedIps.get(adId);
        // Forgetting the connected address here stops getProxyInfo and getProxyInfos from offering
        // it first again.
        if (connectedIp != null && connectedIp.equals(proxyAddress)) {
            connectedIps.remove(adId);
        }

        // Duplicate reports are kept out, so each failing address appears at most once per key.
        if (!errorIps.contains(proxyAddress)) {
            errorIps.add(proxyAddress);
        }
    }

    public synchronized ProxyInfo getValidProxyInfo() {
        ProxyInfo ret = getProxyInfo(AdIdStore.getAdId(context));
        LogFacade.info(LOG_TAG, "getValidProxyInfo: " + ret);
        return ret;
    }

    public synchronized ProxyInfo getProxyInfo(String adId) {
        ProxyInfo proxyInfo = null;
        InetAddress connectedIp = connectedIps.get(adId);
        // A connected address wins. It is rebuilt with port 80 and the shared credentials,
        // whatever port the connection used.
        if (connectedIp != null) {
            proxyInfo =
                new ProxyInfo(AdIdStore.ipBytesToInt(connectedIp.getAddress()),
                    (short) 80,
                    buildUserKey(0, 0),
                    buildAuthPassword(98, 34));
        } else {
            // Otherwise this takes the first entry of the source-1 ordering, connected entries
            // included.
            List<ProxyInfo> proxyInfos = getProxyInfos(1);
            if (proxyInfos != null && !proxyInfos.isEmpty()) {
                proxyInfo = proxyInfos.get(0);
            }
        }
        return proxyInfo;
    }

    public synchronized List<ProxyInfo> getProxyInfos(int size) {
        return getProxyInfos(size, 1);
    }

    public synchronized List<ProxyInfo> getProxyInfos(int size, int proxySource) {
        return getProxyInfos(size, proxySource, true);
    }

    public synchronized List<ProxyInfo> getProxyInfos(
        int size, int proxySource, boolean containsConnected) {

        // The abs guards against a clock reading below the stored time. Resolution is
        // asynchronous, so this call still sees the previous dnsResolvedIps and new results appear
        // only on later calls.
        if (Math.abs(SystemClock.elapsedRealtime() - lastResolveTime) > 60 * 1000) {
            ProxyResolveThread resolveThread = new ProxyResolveThread();
            resolveThread.start();
        }
        LogFacade.debug(LOG_TAG, "getProxyInfos size: " + size
            + ", proxySource: " + proxySource
            + ", dup: " + containsConnected);

        String adId = AdIdStore.getAdId(context);
        List<ProxyInfo> res = null;

        // A null list means no failures were recorded, so every address counts as available.
        ArrayList<InetAddress> errorIps = proxyErrorIps.get(adId);

        List<ProxyInfo> availableConnected = new ArrayList<>();
        InetAddress connectedIp = connectedIps.get(adId);
        if (connectedIp != null) {
            availableConnected.add(new ProxyInfo(AdIdStore.ipBytesToInt(connectedIp.getAddress()),
                (short) 80,
                buildUserKey(0, 0),
                buildAuthPassword(98, 34)));
        }

        List<ProxyInfo> availableProxyInfo1 = new ArrayList<>();
        List<ProxyInfo> allProxyInfo1 = new ArrayList<>();
        // Hard-coded entries keep their configured port, and filtering compares only the
        // InetAddress, so the same IP on another port is excluded as well.
        ArrayList<InetSocketAddress> hardCodeProxyList = proxyConfig.getHardCodeProxyList(adId);
        if (hardCodeProxyList != null) {
            for (InetSocketAddress address : hardCodeProxyList) {
                if (address != null
                    && address.getAddress() != null) {
                    ProxyInfo proxyInfo =
                        new ProxyInfo(AdIdStore.ipBytesToInt(address.getAddress().getAddress()),
                            (short) address.getPort(),
                            buildUserKey(0, 0),
                            buildAuthPassword(98, 34));
                    allProxyInfo1.add(proxyInfo);

                    if (errorIps == null || !errorIps.contains(address.getAddress())) {
                        availableProxyInfo1.add(proxyInfo);
                    }
                }
            }
        }
        LogFacade.debug(LOG_TAG, "getProxyInfos for hard code proxy : "
            + availableProxyInfo1 + ", all: " + allProxyInfo1);

        List<ProxyInfo> availableProxyInfo2 = new ArrayList<>();
        List<ProxyInfo> allProxyInfo2 = new ArrayList<>();
        // DNS-resolved addresses carry no port, so each one gets port 80.
        ArrayList<InetAddress> inetAddresses = dnsResolvedIps.get(adId);
        if (inetAddresses != null) {
            for (InetAddress address : inetAddresses) {
                if (address != null) {
                    ProxyInfo proxyInfo = new ProxyInfo(AdIdStore.ipBytesToInt(address.getAddress()),
                        (short) 80,
                        buildUserKey(0, 0),
                        buildAuthPassword(98, 34));
                    allProxyInfo2.add(proxyInfo);

                    if (errorIps == null || !errorIps.contains(address)) {
                        availableProxyInfo2.add(proxyInfo);
                    }
                }
            }
        }
        LogFacade.debug(LOG_TAG, "getProxyInfos for dns proxy : "
            + availableProxyInfo2 + ", all: " + allProxyInfo2);

        List<ProxyInfo> availableProxyInfo3 = new ArrayList<>();
        List<ProxyInfo> allProxyInfo3 = new ArrayList<>();
        // The dropbox LBS list is fetched without the key, unlike the hard-coded list.
        List<InetSocketAddress> dropboxLbsProxys = proxyConfig.getDropboxLbsProxys();
        if (dropboxLbsProxys != null) {
            for (InetSocketAddress address : dropboxLbsProxys) {
                if (address != null
                    && address.getAddress() != null) {
                    ProxyInfo proxyInfo =
                        new ProxyInfo(AdIdStore.ipBytesToInt(address.getAddress().getAddress()),
                            (short) address.getPort(),
                            buildUserKey(0, 0),
                            buildAuthPassword(98, 34));
                    allProxyInfo3.add(proxyInfo);

                    if (errorIps == null || !errorIps.contains(address.getAddress())) {
                        availableProxyInfo3.add(proxyInfo);
                    }
                }
            }
        }
        LogFacade.debug(LOG_TAG, "getProxyInfos for dropbox proxy : "
            + availableProxyInfo3 + ", all: " + allProxyInfo3);

        // Source 1 orders the lists connected, hard-coded, DNS, dropbox; source 2 orders them
        // connected, DNS, hard-coded, dropbox; source 3 orders them connected, dropbox,
        // hard-coded, DNS. The fallback lists leave out the connected entry. An unknown source
        // passes null to mergeLists.
        List<ProxyInfo>[] availableLists;
        List<ProxyInfo>[] allLists;
        if (proxySource == 1) {
            availableLists = new List[]{
                availableConnected,
                availableProxyInfo1,
                availableProxyInfo2,
                availableProxyInfo3
            };
            allLists = new List[]{
                allProxyInfo1,
                allProxyInfo2,
                allProxyInfo3
            };
        } else if (proxySource == 2) {
            availableLists = new List[]{
                availableConnected,
                availableProxyInfo2,
                availableProxyInfo1,
                availableProxyInfo3
            };
            allLists = new List[]{
                allProxyInfo2,
                allProxyInfo1,
                allProxyInfo3
            };
        } else if (proxySource == 3) {
            availableLists = new List[]{
                availableConnected,
                availableProxyInfo3,
                availableProxyInfo1,
                availableProxyInfo2
            };
            allLists = new List[]{
                allProxyInfo3,
                allProxyInfo1,
                allProxyInfo2
            };
        } else {
            LogFacade.error(LOG_TAG, "getProxyInfos met unknown proxySource " + proxySource);
            availableLists = null;
            allLists = null;
        }
        res = AdIdStore.mergeLists(availableLists, size, containsConnected);
        LogFacade.debug(LOG_TAG, "getProxyInfos res: " + res);
        // Example: if every hard-coded, DNS and dropbox address is in errorIps and nothing is
        // connected, the first merge is empty, so the second pass may return addresses that
        // already failed.
        if (res == null || res.isEmpty()) {
            res = AdIdStore.mergeLists(allLists, size, containsConnected);
            LogFacade.debug(LOG_TAG, "getProxyInfos res all: " + res);
        }
        return res;
    }

    public synchronized boolean isProxyPrefer() {
        return isProxyPrefer(AdIdStore.getAdId(context));
    }

    /**
     * The value is read from bit 0 of the first config int, but the array must hold at least 3
     * entries. With status 5 this returns true, isProxyPreferMedia returns false and isProxyForce
     * returns true.
     */
    public synchronized boolean isProxyPrefer(String adId) {
        boolean ret = false;
        int[] proxyConfigInt = proxyConfig.getHardCodeProxyConfig(adId);
        if (proxyConfigInt != null && proxyConfigInt.length >= 3) {
            int status = proxyConfigInt[0];
            if ((status & 1) != 0) {
                ret = true;
            }
        }
        LogFacade.info(LOG_TAG, "ProxyManager.isProxyPrefer: " + ret + ", magic: " + adId);
        return ret;
    }

    public synchronized boolean isProxyPreferMedia() {
        return isProxyPreferMedia(AdIdStore.getAdId(context));
    }

    public synchronized boolean isProxyPreferMedia(String adId) {
        boolean ret = false;
        int[] proxyConfigInt = proxyConfig.getHardCodeProxyConfig(adId);
        if (proxyConfigInt != null && proxyConfigInt.length >= 3) {
            int status = proxyConfigInt[0];
            // Media preference uses bit 1, mask 2.
            if ((status & 2) != 0) {
                ret = true;
            }
        }
        LogFacade.info(LOG_TAG, "ProxyManager.isProxyPreferMedia: " + ret + ", magic: " + adId);
        return ret;
    }

    public synchronized boolean isProxyForce() {
        return isProxyForce(AdIdStore.getAdId(context));
    }

    public synchronized boolean isProxyForce(String adId) {
        boolean ret = false;
        int[] proxyConfigInt = proxyConfig.getHardCodeProxyConfig(adId);
        if (proxyConfigInt != null && proxyConfigInt.length >= 3) {
            int status = proxyConfigInt[0];
            // Forcing uses bit 2, mask 4.
            if ((status & 4) != 0) {
                ret = true;
            }
        }
        LogFacade.info(LOG_TAG, "ProxyManager.isProxyForce: " + ret + ", magic: " + adId);
        return ret;
    }

    private String buildUserKey(int ip1, int ip2) {
        StringBuilder builder = new StringBuilder();
        // The numbers are appended with no separator, so buildUserKey(0, 0) yields "user_00".
        builder.append("user")
            .append(FIELD_JOIN)
            .append(ip1)
            .append(ip2);
        return builder.toString();
    }

    private String buildAuthPassword(int ip1, int ip2) {
        StringBuilder builder = new StringBuilder();
        // The two ints are written as decimal digits between the second and third fixed parts; for
        // (98, 34) the inserted text is "9834".
        builder.append("<proxy-password-part1>")
            .append("<proxy-password-part2>")
            .append(ip1)
            .append(ip2)
            .append("<proxy-password-part3>");
        return builder.toString();
    }

    class ProxyResolveThread extends Thread {

        @Override
        public void run() {

            ArrayList<InetAddress> result = new ArrayList<>();
            try {
                // A lookup failure leaves the result empty, which the fallback step below then
                // fills.
                InetAddress[] inetAddresses = InetAddress.getAllByName(proxyUrl);
                if (inetAddresses != null) {
                    result.addAll(Arrays.asList(inetAddresses));
                }
            } catch (Exception e) {
                LogFacade.warn(LOG_TAG, "resolve proxy url failed", e);
            }

            // All three fallbacks share one try block, so an exception on one skips the ones after
            // it, although addresses added before it stay in the result.
            if (result.size() <= 1) {
                try {
                    if (!TextUtils.isEmpty(primaryFallbackIp)) {
                        InetAddress ip = InetAddress.getByName(primaryFallbackIp);
                        result.add(ip);
                    }
                    if (!TextUtils.isEmpty(secondaryFallbackIp)) {
                        InetAddress ip = InetAddress.getByName(secondaryFallbackIp);
                        result.add(ip);
                    }
                    if (!TextUtils.isEmpty(tertiaryFallbackIp)) {
                        InetAddress ip = InetAddress.getByName(tertiaryFallbackIp);
                        result.add(ip);
                    }
                } catch (Exception e) {
                    LogFacade.warn(LOG_TAG, "resolve proxy ip failed", e);
                }
            }

            StringBuilder sb = new StringBuilder();
            for (InetAddress address : result) {
                sb.append(address.getHostAddress()).append(' ');
            }
            LogFacade.info(LOG_TAG, "GetProxyInfoThread get proxy ip: " + sb.toString());

            // The key is read when results are published, so they are stored under whatever key is
            // current at that moment.
            synchronized (ProxyManager.this) {
                String adId = AdIdStore.getAdId(context);
                dnsResolvedIps.put(adId, result);
            }

            // The time is set even when every lookup failed, so a failed resolve is not retried
            // for another minute.
            lastResolveTime = SystemClock.elapsedRealtime();
        }
    }
}
