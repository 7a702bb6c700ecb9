package sg.bigo.sdk.network.ipc.bridge;

import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;

/**
 * The app process's end of the bridge to YYService; false when the call did not get across.
 */
public interface ClientBridge {

    boolean sendRequest(IPCRequestEntity request);

    boolean regPush(IPCRegPushEntity regPush);

    boolean unRegPush(IPCUnRegPushEntity unRegPush);

    boolean removeSend(IPCRemoveSendEntity removeSend);
}
