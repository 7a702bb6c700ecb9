package sg.bigo.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class NetworkUtils {

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = AppState.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() { return isNetworkConnected(); }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The ConnectivityManager type of the connected network (1 for Wi-Fi, 0 for mobile), or -1
     * when there is none.
     */
    public static int getNetworkType() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * The SSID without its quotes, or "" when it is unknown.
     */
    public static String getWifiSsid() {
        WifiManager manager = (WifiManager) AppState.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    /**
     * Shows the message as a toast when there is no network; returns whether there is one.
     */
    public static boolean ensureNetworkOrToast(String message) {
        if (isNetworkConnected()) {
            return true;
        }
        ToastUtils.showToast(message);
        return false;
    }
}
