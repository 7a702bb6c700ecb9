package sg.bigo.game.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import sg.bigo.common.AppState;

/**
 * Device facts sent to the server: the country code, the network, location state; also the JSON
 * parse of the IP list and the block cipher that stores the password's MD5.
 */
public final class CountryCodeResolver {

    /**
     * The 128-bit key this app stores the password digest under (nothing reads it back):
     * DataEncryptor's key of this app on this device, so no copy of the app holds it.
     */
    public static final int[] KEY = toIntArray(DataEncryptor.deviceKey(AppState.getAppContext()));

    /**
     * Two upper-case letters from the SIM, else from the mobile network, else from the locale,
     * e.g. "SG". "" when none of them has one.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            String code = toCode(manager.getSimCountryIso());
            if (code == null) {
                code = toCode(manager.getNetworkCountryIso());
            }
            if (code != null) {
                return code;
            }
        }
        String code = toCode(Locale.getDefault().getCountry());
        return code == null ? "" : code;
    }

    private static String toCode(String iso) {
        return iso != null && iso.matches("[A-Za-z]{2}") ? iso.toUpperCase(Locale.US) : null;
    }

    /**
     * "" when not connected, ",w" on Wi-Fi, ",2", ",3" or ",4" by mobile generation, "" for a
     * mobile network of unknown generation.
     */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ",w";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return ",2";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return ",3";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return ",4";
            default:
                return "";
        }
    }

    /**
     * MCC and MNC of the registered network, e.g. "525001"; "" when unknown.
     */
    public static String getNetworkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean hasLocationPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * null when the text is not a JSON object.
     */
    public static JSONObject toJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The 16-byte MD5 digest of the UTF-8 text.
     */
    public static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Big-endian 32-bit words; the length must be a multiple of 4.
     */
    public static int[] toIntArray(byte[] bytes) {
        int[] words = new int[bytes.length / 4];
        for (int i = 0; i < words.length; i++) {
            words[i] = (bytes[4 * i] & 0xFF) << 24 | (bytes[4 * i + 1] & 0xFF) << 16
                    | (bytes[4 * i + 2] & 0xFF) << 8 | (bytes[4 * i + 3] & 0xFF);
        }
        return words;
    }

    /**
     * XXTEA (corrected block TEA) encryption of two or more words with a 4-word key; the input
     * array is left as it is.
     */
    public static int[] encrypt(int[] data, int[] key) {
        int[] v = data.clone();
        int n = v.length;
        int z = v[n - 1];
        int y;
        int sum = 0;
        for (int rounds = 6 + 52 / n; rounds > 0; rounds--) {
            sum += 0x9E3779B9;
            int e = (sum >>> 2) & 3;
            for (int p = 0; p < n; p++) {
                y = v[(p + 1) % n];
                v[p] += (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (key[(p & 3) ^ e] ^ z));
                z = v[p];
            }
        }
        return v;
    }
}
