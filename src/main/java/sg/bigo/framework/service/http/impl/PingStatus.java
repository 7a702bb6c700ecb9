/*
 * Persists ping failures per host in the "ping_status" shared preferences and decides whether a
 * host needs to be pinged again. Each preference key is a host. Its value is a JSON object that
 * maps a network name ("wifi(<ssid>)" on wifi, empty otherwise) to a PingRecord encoded as a JSON
 * string. savePingFailed writes the record for the current network and drops records older than
 * three days; getPingStatus reads back the current network's record for PingTask. Hosts and ports
 * are taken from HttpServiceImpl when this class loads, so init must run before then.
 */
package sg.bigo.framework.service.http.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.NetworkUtils;
import sg.bigo.common.SharedPrefsUtils;
import sg.bigo.log.LevelLogFacade;

public class PingStatus {
    /**
     * Fixed when the class loads: the list comes from HttpServiceImpl.getDnsHosts, and it is empty
     * if config was not set yet.
     */
    private static final HashSet<String> pingHosts = HttpServiceImpl.getDnsHosts();
    private static final HashMap<String, Integer> dnsPorts = HttpServiceImpl.getDnsPorts();

    /**
     * One stored ping result: a scheme, a failure count, and the time of the last failure in epoch
     * milliseconds.
     */
    public static class PingRecord {
        public String scheme;
        public int failTimes;
        public long time;

        public PingRecord(String s, int i, long l) {
            scheme = s;
            failTimes = i;
            time = l;
        }

        public PingRecord() {
        }

        /**
         * Returns false on null input or when time is not a number. A missing time reads as an
         * empty string, which Long.valueOf rejects. scheme and failTimes may already have been set
         * when that happens.
         */
        private boolean fillFromJson(JSONObject jsonObj) {
            if (jsonObj != null) {
                try {
                    scheme = jsonObj.optString("scheme");
                    failTimes = jsonObj.optInt("failTimes");
                    time = Long.valueOf(jsonObj.optString("time"));
                    return true;
                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
            return false;
        }

        /**
         * time is written as a string, which is the form fillFromJson reads back. Returns an empty
         * string on a JSON error.
         */
        public String toJson() {
            String jsonStr = "";
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.putOpt("scheme", scheme);
                jsonObj.putOpt("failTimes", failTimes);
                jsonObj.putOpt("time", String.valueOf(time));
                jsonStr = jsonObj.toString();
            } catch (JSONException ie) {
                ie.printStackTrace();
            }
            return jsonStr;
        }

        /**
         * A record is expired, so its host gets pinged again, when its time is more than three
         * days from now in either direction, or when it has fewer than 10 failures and a scheme
         * other than http or https. savePingFailed stores an empty scheme, so its records stay
         * expired until failTimes reaches 10. For example, failTimes 4 is expired, while failTimes
         * 10 saved an hour ago is not.
         */
        public boolean isExpired() {
            long current = System.currentTimeMillis();
            return Math.abs(time - current) > 3 * 24 * 60 * 60 * 1000
                    || (failTimes < 10 && (!TextUtils.equals(scheme, "http")
                    && !TextUtils.equals(scheme, "https")));
        }
    }

    public static int getPort(String scheme, String host) {
        String url = scheme + "://" + host;
        Integer port = dnsPorts.get(url);
        if (port == null) {
            port = -1;
        }
        LevelLogFacade.info("HttpLog", "getPort, " + url + ", port=" + port);
        return port;
    }

    /**
     * Only network type 1 gets a name, "wifi(<ssid>)". Every other type yields an empty name, so
     * nothing is read or kept for those networks.
     */
    public static String getNetworkName() {
        StringBuffer sb = new StringBuffer();
        int type = NetworkUtils.getNetworkType();
        switch (type) {
            case 1: // wifi
                String name = NetworkUtils.getWifiSsid();
                sb.append("wifi(").append(name).append(")");
                break;
        }
        return sb.toString();
    }

    public static PingRecord getPingStatus(String pingHost) {
        if (TextUtils.isEmpty(pingHost)) {
            return null;
        } else {
            SharedPreferences sp = SharedPrefsUtils.getSharedPreferences("ping_status", Context.MODE_PRIVATE);
            String value = sp.getString(pingHost, "");
            // Returns only the current network's record. It returns null when nothing is stored,
            // the network has no name, or the record cannot be parsed.
            return parsePingRecord(value, getNetworkName());
        }
    }

    public static List<String> getPingHosts() {
        // Returns a fresh copy, so PingTask can remove entries without touching the shared set.
        return new ArrayList<>(pingHosts);
    }

    /**
     * Does a read-modify-write on the host's entry. Existing records are parsed, the current
     * network's record is replaced, and records with an empty key or older than three days are
     * dropped. The result is then written back with apply, which saves asynchronously.
     */
    public static void savePingFailed(String host, int failTimes) {
        if (!TextUtils.isEmpty(host)) {
            SharedPreferences sp = SharedPrefsUtils.getSharedPreferences("ping_status", Context.MODE_PRIVATE);
            String json = sp.getString(host, "");
            HashMap<String, PingRecord> pingRecords = parsePingRecords(json);
            if (pingRecords == null) {
                pingRecords = new HashMap<>();
            }
            long current = System.currentTimeMillis();
            String networkName = getNetworkName();
            // The empty scheme keeps this record expired in isExpired until failTimes reaches 10.
            PingRecord pingRecord = new PingRecord("", failTimes, current);
            pingRecords.put(networkName, pingRecord);
            HashMap<String, PingRecord> savePings = new HashMap<>();
            Iterator iterator = pingRecords.entrySet().iterator();
            while (iterator.hasNext()) {
                HashMap.Entry entry = (HashMap.Entry) iterator.next();
                String key = (String) entry.getKey();
                PingRecord value = (PingRecord) entry.getValue();
                // Off wifi the network name is empty, so the record just added is filtered out
                // here and nothing new is kept for that network.
                if (!TextUtils.isEmpty(key) && value != null && Math.abs(current - value.time) <= 3 * 24 * 60 * 60 * 1000) {
                    savePings.put(key, value);
                }
            }
            json = toJson(savePings);
            // If every record was filtered out, toJson returns an empty string, and the host's
            // entry is overwritten with it.
            sp.edit().putString(host, json).apply();
            LevelLogFacade.info("HttpLog", "savePingFailed, host=" + host + ", network=" + networkName);
        }
    }

    /**
     * The value is parsed in two steps: first the outer object keyed by network, then the inner
     * JSON string. A missing network key yields an empty string, whose parse throws and makes the
     * method return null.
     */
    private static PingRecord parsePingRecord(String pings, String networkName) {
        if (TextUtils.isEmpty(pings) || TextUtils.isEmpty(networkName)) {
            return null;
        } else {
            PingRecord pingRecord = new PingRecord();
            try {
                JSONObject json = new JSONObject(pings);
                String value = json.optString(networkName);
                json = new JSONObject(value);
                if (pingRecord.fillFromJson(json)) {
                    return pingRecord;
                }
            } catch (JSONException ie) {
                ie.printStackTrace();
            }
            return null;
        }
    }

    /**
     * One record that is not valid JSON makes the whole map null, so savePingFailed starts over
     * with an empty map. A record with a bad time is merely skipped.
     */
    private static HashMap<String, PingRecord> parsePingRecords(String pings) {
        if (TextUtils.isEmpty(pings)) {
            return null;
        } else {
            HashMap<String, PingRecord> pingRecords = new HashMap<>();
            try {
                JSONObject json = new JSONObject(pings);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String networkName = it.next();
                    String value = json.optString(networkName);
                    JSONObject recordJson = new JSONObject(value);
                    PingRecord record = new PingRecord();
                    if (record.fillFromJson(recordJson)) {
                        pingRecords.put(networkName, record);
                    }
                }
            } catch (JSONException ie) {
                ie.printStackTrace();
                return null;
            }
            return pingRecords;
        }
    }

    /**
     * Each record is nested as a JSON string rather than an object, matching the two-step parse in
     * parsePingRecord and parsePingRecords. A null or empty map yields an empty string.
     */
    private static String toJson(HashMap<String, PingRecord> pingRecords) {
        String value = "";
        if (pingRecords != null && !pingRecords.isEmpty()) {
            JSONObject allJson = new JSONObject();
            Iterator iterator = pingRecords.entrySet().iterator();
            while (iterator.hasNext()) {
                HashMap.Entry entry = (HashMap.Entry) iterator.next();
                String key = (String) entry.getKey();
                PingRecord record = (PingRecord) entry.getValue();
                if (!TextUtils.isEmpty(key)) {
                    value = record.toJson();
                    try {
                        allJson.putOpt(key, value);
                    } catch (JSONException ie) {
                        ie.printStackTrace();
                    }
                }
            }
            value = allJson.toString();
            LevelLogFacade.info("HttpLog", "toJson json=" + value);
        }
        return value;
    }
}
