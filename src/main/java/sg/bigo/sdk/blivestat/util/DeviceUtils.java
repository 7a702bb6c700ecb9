/*
 * Static lookups of device and network facts, each independent and without state. Most read Build,
 * Locale or DisplayMetrics directly. getNetType and getNtm query system services and fall back to
 * 0 or "" when the service is missing. getResolution and getAid only forward to getSr and
 * SystemInfo.getDeviceId.
 */
package sg.bigo.sdk.blivestat.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device fields of a stat record: sjp brand, sjm model, mbos OS version, mbl language, sr
 * resolution, ntm network operator name, aid Android id.
 */
public class DeviceUtils {

    /**
     * 3 wifi, 4 4g, 2 3g, 1 2g, 0 none or unknown.
     */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of a connected network both end in the 0
        // below.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Wi-Fi is decided by the connection type before the cellular subtype is consulted, since
        // the subtype matters only for mobile links.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 3;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
            // Every mobile subtype not listed above, such as UMTS or HSPA, is counted as 3g and
            // gives 2.
            default:
                return 2;
        }
    }

    public static String getSjp(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getSjm(Context context) {
        return Build.MODEL;
    }

    public static String getMbos() {
        return Build.VERSION.RELEASE;
    }

    public static String getMbl() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * "widthxheight" in pixels.
     */
    public static String getSr(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getResolution(Context context) {
        return getSr(context);
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getNtm(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the telephony service or an operator name, the result is the empty string, never
        // null.
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getAid(Context context) {
        return SystemInfo.getDeviceId(context);
    }
}
