package sg.bigo.sdk.network.ipc.bridge;

import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;

/**
 * Receives in the app process what YYService sends back over the bridge.
 */
public interface ClientHandler {

    void handleResponse(IPCResponseEntity response);

    void handlePush(IPCPushEntity push);
}
