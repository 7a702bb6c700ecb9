package com.lorlator.mobile.network.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lorlator.mobile.util.NetUtil;

/**
 * Device and network facts the media engine is told about.
 */
public final class DeviceTypeHelper {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_OTHER = 5;

    private DeviceTypeHelper() {
    }

    /**
     * 2 for a tablet (large screen), 1 for a phone.
     */
    public static int getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    /**
     * An IPv4 address held little-endian in an int, as dotted text: 0x0100007f gives 127.0.0.1.
     */
    public static String formatIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    /**
     * The active network as NET_NONE, NET_WIFI, NET_2G, NET_3G, NET_4G or NET_OTHER; the result
     * is also kept in NetUtil.
     */
    public static int getNetworkType(Context context) {
        int type = NET_NONE;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = NET_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        type = NET_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = NET_4G;
                        break;
                    default:
                        type = NET_3G;
                        break;
                }
            } else {
                type = NET_OTHER;
            }
        }
        NetUtil.setNetState(type);
        return type;
    }
}
