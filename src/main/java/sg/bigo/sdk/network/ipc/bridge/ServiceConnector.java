package sg.bigo.sdk.network.ipc.bridge;

import android.os.IInterface;

/**
 * The binder YYService hands to the app's processes for the bridge: the calls of ClientBridge,
 * and attach, which names the handler that gets the responses and pushes.
 */
public interface ServiceConnector extends IInterface, ClientBridge {

    void attach(ClientHandler handler);
}
