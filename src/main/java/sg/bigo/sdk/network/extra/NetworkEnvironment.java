package sg.bigo.sdk.network.extra;

import android.content.Context;

import sg.bigo.svcapi.util.AdIdStore;

/**
 * What the linkd login tells the server about the client: the network type and the app version.
 */
public class NetworkEnvironment {

    private final Context context;

    public NetworkEnvironment(Context context) {
        this.context = context;
    }

    public byte getNetType() {
        return (byte) AdIdStore.getNetworkType(context);
    }

    public int getClientVersion() {
        return AdIdStore.getVersionCode(context);
    }
}
