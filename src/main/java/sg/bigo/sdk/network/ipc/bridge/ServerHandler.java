package sg.bigo.sdk.network.ipc.bridge;

import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;

/**
 * Carries out in YYService what the app processes send over the bridge.
 */
public interface ServerHandler {

    void handleRequest(IPCRequestEntity request);

    void handleRegPush(IPCRegPushEntity regPush);

    void handleUnRegPush(IPCUnRegPushEntity unRegPush);

    void handleRemoveSend(IPCRemoveSendEntity removeSend);
}
