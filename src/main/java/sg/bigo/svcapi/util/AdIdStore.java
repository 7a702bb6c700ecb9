package sg.bigo.svcapi.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import sg.bigo.common.AppState;

/**
 * Keeps the Google advertising id in SharedPreferences, with the device, network and file helpers
 * the network layer uses.
 */
public final class AdIdStore {

    /**
     * Network type codes: none or unknown, 2G, 3G, Wi-Fi, 4G.
     */
    public static final int NET_NONE = 0;
    public static final int NET_2G = 1;
    public static final int NET_3G = 2;
    public static final int NET_WIFI = 3;
    public static final int NET_4G = 4;

    private static final String PREF_NAME = "svcapi_ad_id";
    private static final String KEY_AD_ID = "advertising_id";

    private AdIdStore() {
    }

    // Advertising id.

    /**
     * The stored advertising id, or "" while none has been read.
     */
    public static String getAdId(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_AD_ID, "");
    }

    public static String getAdId() {
        return getAdId(AppState.getAppContext());
    }

    public static String getAdvertisingId() {
        return getAdId();
    }

    public static void setAdvertisingId(String adId) {
        AppState.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_AD_ID, adId).apply();
    }

    // Device and network.

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * One of NET_NONE, NET_2G, NET_3G, NET_WIFI and NET_4G for the active network.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_NONE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                return NET_3G;
        }
    }

    /**
     * MCC and MNC of the network the phone is on, e.g. "46001"; "" without telephony.
     */
    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperator();
    }

    /**
     * MCC and MNC of the SIM; "" without telephony.
     */
    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperator();
    }

    /**
     * The app's versionCode, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void setComponentEnabled(Context context, Class<?> component, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Sends action to this app's receivers only, under the permission that BroadcastUtils registers
     * them with.
     */
    public static void sendLocalBroadcast(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        context.sendBroadcast(intent, context.getPackageName() + ".permission.PERMISSION_SAFE_BROADCAST");
    }

    // IPv4 addresses: the int holds the first octet in its lowest byte, as on the wire.

    public static int ipBytesToInt(byte[] ip) {
        return (ip[0] & 0xFF) | (ip[1] & 0xFF) << 8 | (ip[2] & 0xFF) << 16 | (ip[3] & 0xFF) << 24;
    }

    public static String ipToString(int ip) {
        return (ip & 0xFF) + "." + (ip >>> 8 & 0xFF) + "." + (ip >>> 16 & 0xFF) + "." + (ip >>> 24 & 0xFF);
    }

    public static String intToIp(int ip) {
        return ipToString(ip);
    }

    // Lists and values.

    /**
     * Up to size elements taken from the lists in order. Unless duplicates are allowed, an element
     * equal in toString to one already taken is skipped. A null array gives an empty list.
     */
    public static <T> List<T> mergeLists(List<T>[] lists, int size, boolean allowDuplicates) {
        List<T> result = new ArrayList<>();
        if (lists == null) {
            return result;
        }
        Set<String> taken = new LinkedHashSet<>();
        for (List<T> list : lists) {
            if (list == null) {
                continue;
            }
            for (T element : list) {
                if (result.size() >= size) {
                    return result;
                }
                if (taken.add(String.valueOf(element)) || allowDuplicates) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    public static int[] toBytes(List<Integer> values) {
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * e.g. "2019-03-08 14:05:09.123", in the device's time zone.
     */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
    }

    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    // Hashes and files.

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String hash(String text) {
        MessageDigest digest = md5Digest();
        return hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Lower-case hex MD5 of the file's content.
     */
    public static String md5(File file) throws IOException {
        MessageDigest digest = md5Digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return hex(digest.digest());
    }

    /**
     * The whole file, or null when it does not exist.
     */
    public static byte[] readFile(File file) throws IOException {
        return file.exists() ? Files.readAllBytes(file.toPath()) : null;
    }

    /**
     * Replaces the file's content with data.
     */
    public static void writeFile(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    public static void writeBytes(File file, byte[] data) throws IOException {
        writeFile(file, data);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit(b >> 4 & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
