package sg.bigo.sdk.network.stat.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.sdk.blivestat.SdkContextHolder;
import sg.bigo.svcapi.stat.httpstat.HttpStat;

/**
 * Statistics of the app's HTTP fetches by URL: a stat is started with the fetch, reported to the
 * app's statistics when the fetch ends, and finished.
 */
public class HttpStatManager {

    private static final String EVENT_ID = "http_stat";
    private static final HttpStatManager INSTANCE = new HttpStatManager();

    private final Map<String, HttpStat> stats = new ConcurrentHashMap<>();

    public static HttpStatManager getInstance() {
        return INSTANCE;
    }

    /**
     * The stat of url, started now unless one is running; every fetch is reported (statType 1).
     */
    public HttpStat startStat(String url) {
        HttpStat stat = stats.get(url);
        if (stat == null) {
            stat = new HttpStat();
            stat.statType = 1;
            stats.put(url, stat);
        }
        return stat;
    }

    public void reportSuccess(Context context, String url, HttpStat stat, int statusCode) {
        report(url, stat, statusCode, null);
    }

    public void reportFailure(Context context, String url, HttpStat stat, Throwable error, boolean responded) {
        report(url, stat, responded ? stat.statusCode : -1, error);
    }

    public void finishStat(String url) {
        stats.remove(url);
    }

    private void report(String url, HttpStat stat, int statusCode, Throwable error) {
        Map<String, String> values = new HashMap<>();
        values.put("url", url);
        values.put("type", String.valueOf(stat.statType));
        values.put("code", String.valueOf(statusCode));
        if (error != null) {
            values.put("error", error.getClass().getSimpleName());
        }
        SdkContextHolder.getInstance().reportEvent(EVENT_ID, values);
    }

    // The names the other image fetcher calls these by.

    public HttpStat getStat(String url) { return startStat(url); }
    public void markStatOnResponse(Context context, String url, HttpStat stat, int statusCode) { reportSuccess(context, url, stat, statusCode); }
    public void markStatOnFailure(Context context, String url, HttpStat stat, Throwable error, boolean responded) { reportFailure(context, url, stat, error, responded); }
    public void removeStat(String url) { finishStat(url); }
}
