/*
 * Keeps crash-reporter settings in one process-wide instance: a map of named values, plus an
 * OkHttp client, an extras provider, a log callback and a timestamp. The static getters read typed
 * entries by key from that instance. A missing key gives "" or 0 instead of null. Because put
 * keeps the first value stored for a key, whichever caller stores a key first sets it for the rest
 * of the process.
 */
package sg.bigo.crashreporter.config;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class CrashConfig {
    /**
     * The two key lists share their first three names and differ only in the fourth.
     */
    public static final String[] CONFIG_KEYS = {"USER_AGENT", "APP_ID", "UPLOAD_URL_PREFIX", "SDK_VERSION"};
    public static final String[] BUGLY_CONFIG_KEYS = {"USER_AGENT", "APP_ID", "UPLOAD_URL_PREFIX", "BUGLY_APP_ID"};
    private long timestamp;
    private OkHttpClient httpClient = null;
    /**
     * LinkedHashMap keeps the keys in the order they were first put.
     */
    private Map<String, Object> values = new LinkedHashMap();
    private ExtraInfoProvider provider = null;
    private LogCallback logCallback = null;

    public interface ExtraInfoProvider {
        Map<String, String> buildExtras(int type, Throwable throwable);
    }

    public interface LogCallback {
        void log(String message);
    }

    public static CrashConfig getInstance() {
        return InstanceHolder.instance;
    }

    private CrashConfig() {
    }

    public ExtraInfoProvider getProvider() {
        return this.provider;
    }

    /**
     * A key stored with a null value also counts as missing, because only the result of get is
     * checked.
     */
    public static boolean isMissing(String key) {
        return getInstance().get(key) == null;
    }

    public static String getUserAgent() {
        return isMissing("USER_AGENT") ? "" : (String) getInstance().get("USER_AGENT");
    }

    public static String getSdkVersion() {
        return isMissing("SDK_VERSION") ? "" : (String) getInstance().get("SDK_VERSION");
    }

    public static int getAppId() {
        // The stored value must be an Integer, or the cast throws ClassCastException.
        return isMissing("APP_ID") ? 0 : ((Integer) getInstance().get("APP_ID")).intValue();
    }

    public static String getUploadUrlPrefix() {
        return isMissing("UPLOAD_URL_PREFIX") ? "" : (String) getInstance().get("UPLOAD_URL_PREFIX");
    }

    // The first value stored for a key is kept; later puts are ignored.
    public void put(String key, Object value) {
        if (!this.values.containsKey(key)) {
            this.values.put(key, value);
        }
    }

    public Object get(String key) {
        // Gives null for an absent key, so callers cannot tell an absent key from one stored as
        // null.
        return this.values.containsKey(key) ? this.values.get(key) : null;
    }

    public void setProvider(ExtraInfoProvider extraInfoProvider) {
        this.provider = extraInfoProvider;
    }

    public LogCallback getLogCallback() {
        return this.logCallback;
    }

    public void setHttpClient(OkHttpClient client) {
        this.httpClient = client;
    }

    public OkHttpClient getHttpClient() {
        return this.httpClient;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates exactly one instance even when several threads race.
     */
    private static class InstanceHolder {
        static CrashConfig instance = new CrashConfig();
    }
}
