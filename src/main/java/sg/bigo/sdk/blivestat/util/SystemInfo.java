/*
 * Static readers of package, device-id and telephony values that turn failures into defaults: 0
 * for numbers, "" for strings, and the JVM default for the locale. getVersionCode and
 * getVersionName share one packageInfo lookup, which turns any exception into null.
 */
package sg.bigo.sdk.blivestat.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * App and system values for stat records. A lookup that fails gives the empty value.
 */
public class SystemInfo {

    /**
     * Seconds since the epoch.
     */
    public static long getTime() {
        // Integer division drops the milliseconds, e.g. 12345 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A package without a versionName gives "" rather than null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Android id stands in as the device id.
     */
    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The SIM operator code (MCC+MNC), "" without one.
     */
    public static String getIsp(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
    }

    /**
     * The first three digits of the network operator, 0 when unknown.
     */
    public static int getMcc(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getNetworkOperator();
        // A string shorter than three characters cannot hold a country code, so it gives 0 before
        // any parsing.
        if (TextUtils.isEmpty(op) || op.length() < 3) {
            return 0;
        }
        try {
            // The leading three digits are taken as the country code, e.g. operator "310260"
            // yields 310. A non-numeric prefix is caught below and gives 0.
            return Integer.parseInt(op.substring(0, 3));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Locale getLocale(Context context) {
        // Prefers the context's configured locale. It falls back to the JVM default when there is
        // no context or no locale is set.
        if (context != null && context.getResources().getConfiguration().locale != null) {
            return context.getResources().getConfiguration().locale;
        }
        return Locale.getDefault();
    }
}
