package sg.bigo.sdk.network.ipc.bridge;

import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;

/**
 * YYService's end of the bridge; false when nothing was delivered.
 */
public interface ServerBridge {

    boolean sendResponse(IPCResponseEntity response);

    boolean sendPush(IPCPushEntity push);
}
