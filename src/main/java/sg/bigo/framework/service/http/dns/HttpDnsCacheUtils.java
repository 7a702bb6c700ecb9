/*
 * Static helpers over a per-process SharedPreferences file that backs HttpDns. The file holds a
 * host-to-address-set entry for each host, a "cache_fetched_time" long and a "force_fetch_flag"
 * boolean. addToFetch sets the flag for a new host, and consumeForceFetchFlag reads and clears it,
 * so each new host forces at most one fetch.
 */
package sg.bigo.framework.service.http.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import sg.bigo.common.AppState;
import sg.bigo.common.ProcessUtils;
import sg.bigo.framework.service.http.impl.HttpServiceImpl;
import sg.bigo.log.LevelLogFacade;

/**
 * Utils for HttpDns Cache operate.
 */
public class HttpDnsCacheUtils {

    /**
     * Static fields are filled when the class loads, from HttpServiceImpl values.
     */
    private static final Set<String> defaultHosts = HttpServiceImpl.getPingHosts();

    private static final HashMap<String, String> hardCodedIps = HttpServiceImpl.getPingHeaders();

    /**
     * The main process uses "HttpDnsCache_ui" and any other process uses "HttpDnsCache_service",
     * so each process keeps a separate cache.
     */
    private static String processName = ProcessUtils.isMainProcess(ProcessUtils.getProcessName()) ? "ui" : "service";

    public static SharedPreferences getPreferences() {
        return AppState.getAppContext().getSharedPreferences("HttpDnsCache_" + processName, Context.MODE_PRIVATE);
    }

    /**
     * Returns true once per set flag. The removal uses apply, which updates memory at once and
     * writes to disk later.
     */
    public static boolean consumeForceFetchFlag(SharedPreferences settings) {
        if (settings.contains("force_fetch_flag")) {
            settings.edit().remove("force_fetch_flag").apply();
            return true;
        }
        return false;
    }

    /**
     * Returns null when getAll throws NullPointerException; loadCacheFromPrefs checks for that.
     */
    public static Map<String, ?> getAllEntries(SharedPreferences settings) {
        Map<String, ?> allMap = null;
        try {
            allMap = settings.getAll();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        LevelLogFacade.info("HttpDns", "getAll allMap:" + allMap);
        return allMap;
    }

    public static void addToFetch(SharedPreferences settings, String hostName) {
        if(!TextUtils.isEmpty(hostName)) {
            // An existing key, even an empty placeholder set, blocks the write, so the force flag
            // is raised only the first time a host appears.
            if (!settings.contains(hostName)) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putStringSet(hostName, new HostSet());
                editor.putBoolean("force_fetch_flag", true);
                editor.apply();
                LevelLogFacade.info("HttpDns", "addToFetch hostName:" + hostName);
            }
        }
    }

    static Map<String, String> getHardCodedIps() {
        return hardCodedIps;
    }
}
