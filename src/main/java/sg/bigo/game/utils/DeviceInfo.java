/*
 * Reads telephony and Wi-Fi details once into static fields and hands them out through static
 * getters. Each getter first calls loadDeviceInfo, which fills the fields under a class lock and
 * then sets sInited, so later calls reuse the cached values until resetCache clears the flag. If
 * loading fails, the getter catches the exception, prints it and returns whatever the field holds
 * at that moment.
 */
package sg.bigo.game.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.FileFilter;
import java.util.Locale;
import java.util.regex.Pattern;

public class DeviceInfo {
    private static boolean sInited = false;
    private static String sPhoneNo = "";
    private static String sCountryISOCode = "SG";
    private static String sSoftVer = "";
    private static int sPhoneType = TelephonyManager.PHONE_TYPE_NONE;
    private static String sIMEI = "";
    private static String sIMSI = "";
    private static String sSimOperatorStr = "";
    private static String sNetworkOperatorStr = "";
    private static String sWifiMac = "";

    private static float sDensityFactor = -1;

    /**
     * Returns at once when already loaded. Most telephony reads sit in their own try block, so one
     * denied permission does not stop the rest. An exception outside those blocks, such as one
     * from a null TelephonyManager, escapes to the caller.
     */
    private static void loadDeviceInfo(Context ctx) {
        if (sInited) {
            return;
        }

        synchronized (DeviceInfo.class) {
            TelephonyManager telMgr = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String networkIso = telMgr.getNetworkCountryIso();
            // Accepts the network ISO code only when it is exactly two ASCII letters; an empty or
            // malformed value such as "s1" falls back to CountryCodeResolver.
            if (TextUtils.isEmpty(networkIso) || !Pattern
                    .matches("^[A-Za-z]{2}$", networkIso)) {
                sCountryISOCode = CountryCodeResolver
                        .getCountryCode(ctx);
            } else {
                // Uppercases with Locale.US so that the device locale cannot change the letters;
                // for example, "sg" becomes "SG".
                sCountryISOCode = networkIso.toUpperCase(Locale.US);
            }


            // Any failure here is ignored and leaves the previous values, which start as an empty
            // version string and PHONE_TYPE_NONE.
            try {
                sSoftVer = telMgr.getDeviceSoftwareVersion();
                sPhoneType = telMgr.getPhoneType();
            } catch (SecurityException e) {
            } catch (Exception e) {
            }

            sIMEI = null;

            // A SecurityException stores null here and in the two operator reads below; any other
            // exception leaves this block and ends the load early.
            try {
                sIMSI = telMgr.getSubscriberId();
            } catch (SecurityException e) {
                sIMSI = null;
            }

            try {
                sSimOperatorStr = telMgr.getSimOperator();
            } catch (SecurityException e) {
                sSimOperatorStr = null;
            }

            try {
                sNetworkOperatorStr = telMgr.getNetworkOperator();
            } catch (SecurityException e) {
                sNetworkOperatorStr = null;
            }

            try {
                WifiManager wm = (WifiManager) ctx
                        .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                WifiInfo info = wm.getConnectionInfo();
                if (info != null) {
                    String mac = info.getMacAddress();
                    if (!TextUtils.isEmpty(mac)) {
                        // Strips the colons, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; an
                        // empty address or missing connection info keeps the earlier value, which
                        // starts as an empty string.
                        sWifiMac = mac.replaceAll(":", "");
                    }
                }
            } catch (Exception e) {
            }

            // Set last, so a load that throws before this point runs again on the next getter
            // call.
            sInited = true;
        }
    }

    public static int getPhoneType(Context ctx) {
        try {
            loadDeviceInfo(ctx);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return sPhoneType;
    }

    public static String getIMEI(Context ctx) {
        try {
            loadDeviceInfo(ctx);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return sIMEI;
    }

    public static String getIMSI(Context ctx) {
        try {
            loadDeviceInfo(ctx);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return sIMSI;
    }

    private static final FileFilter fileFilter = new DeviceFileFilter();

    /**
     * Only clears the flag; the cached fields keep their values until the next getter reloads
     * them.
     */
    public static void resetCache() {
        sInited = false;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "sInited=" + sInited +
                ", sPhoneNo='" + sPhoneNo + '\'' +
                ", sCountryISOCode='" + sCountryISOCode + '\'' +
                ", sSoftVer='" + sSoftVer + '\'' +
                ", sPhoneType=" + sPhoneType +
                ", sIMEI='" + sIMEI + '\'' +
                ", sIMSI='" + sIMSI + '\'' +
                ", sSimOperatorStr='" + sSimOperatorStr + '\'' +
                ", sNetworkOperatorStr='" + sNetworkOperatorStr + '\'' +
                ", sWifiMac='" + sWifiMac + '\'' +
                ", sDensityFactor=" + sDensityFactor +
                '}';
    }

    private static boolean sDeviceFlag = false;
    private static final String[] sBlacklistedModels = {"SM-J327T1", "Infinix-X521", "ASUS_T00J"};

    private static boolean sInitFlag = false;

    public static String getWifiMac(Context ctx) {
        try {
            loadDeviceInfo(ctx);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return sWifiMac;
    }
}
