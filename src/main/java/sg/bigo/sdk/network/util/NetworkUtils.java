/*
 * Gives the network service the current network type, as AdIdStore reports it.
 */
package sg.bigo.sdk.network.util;

import android.content.Context;

import sg.bigo.svcapi.util.AdIdStore;

public class NetworkUtils {

    /**
     * One of AdIdStore's NET_ codes.
     */
    public static int getNetworkType(Context context) {
        return AdIdStore.getNetworkType(context);
    }
}
