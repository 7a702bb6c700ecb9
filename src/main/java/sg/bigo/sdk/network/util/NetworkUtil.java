package sg.bigo.sdk.network.util;

import android.content.Context;

import sg.bigo.svcapi.util.AdIdStore;

public class NetworkUtil {

    /**
     * Receives the result of a connection check: a score out of 100, or the reason it failed.
     */
    public interface ResultCallback {
        void onScore(int score);

        void onFail(int reason);
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getClientId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    /**
     * MCC and MNC of the network the phone is on; "" without telephony.
     */
    public static String getNetworkInfo(Context context) {
        return AdIdStore.getNetworkOperator(context);
    }
}
