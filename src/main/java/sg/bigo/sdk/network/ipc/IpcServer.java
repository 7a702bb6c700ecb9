/*
 * Service side of the channel: it takes request, push-registration and removal entities from a
 * binder bridge created in the constructor and forwards them to a RequestSender. Requests that
 * name a response class get a ResponseCallback, whose results return through handleResponse to the
 * bridge; push registrations get a RegPushCallback, whose pushes return through handlePush. The
 * class also serves as the remote sequence-id generator that IpcClient calls, so ids on both sides
 * come from the same RequestSender. pushCallbacks, keyed by the client's callback code, both
 * prevents a second registration with the sender and gates which pushes are forwarded.
 */
package sg.bigo.sdk.network.ipc;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.sdk.network.ipc.bridge.ServerBridge;
import sg.bigo.sdk.network.ipc.bridge.ServerHandler;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.impl.binder.BinderServerBridge;
import sg.bigo.sdk.network.ipc.bridge.impl.named.NamedServerBridge;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.RequestSender;

public class IpcServer extends ISeqIdGenerator.Stub implements ServerHandler {

    /**
     * Package-private so ResponseCallback can cancel multi-response sends on it directly.
     */
    RequestSender protoSource;
    private ServerBridge bridge;

    private Map<Integer, PushCallback> pushCallbacks = new ConcurrentHashMap<>();

    public IpcServer(RequestSender protoSource) {
        this.protoSource = protoSource;
        this.bridge = new BinderServerBridge(this);
    }

    @Override
    public void handleRequest(IPCRequestEntity requestEntity) {
        if (requestEntity == null) {
            LevelLogFacade.error("IPCServer", "handleRequest got null requestEntity");
            return;
        }
        int callbackCode = requestEntity.callbackCode;
        String resClzName = requestEntity.resClzName;
        boolean multiRes = requestEntity.multiRes;
        // An empty response class name means the client expects no reply, so the sender gets a
        // null callback; ProtoSourceHelper sends a null name for requests without a callback.
        ResponseCallback sendCallback = TextUtils.isEmpty(resClzName) ? null : new ResponseCallback(this, callbackCode, multiRes, resClzName, requestEntity);
        // Requests without raw bytes are not forwarded and get no reply.
        if (requestEntity.getRawData() != null) {
            protoSource.sendRaw(requestEntity.getRawData(), requestEntity.getSeq(), sendCallback, requestEntity.opt, requestEntity.timeout, requestEntity.resendCount,
                    requestEntity.multiRes, requestEntity.quickResend);
        }
    }

    public boolean handleResponse(IPCResponseEntity responseEntity) {
        return bridge.sendResponse(responseEntity);
    }


    public void handlePush(IPCPushEntity ipcPushEntity) {
        // Only codes still registered get pushes, so a push already queued when the client
        // unregisters is not sent.
        if (pushCallbacks.containsKey(ipcPushEntity.callbackCode)) {
            bridge.sendPush(ipcPushEntity);
        }
    }

    @Override
    public void handleRegPush(IPCRegPushEntity regPushEntity) {
        if (regPushEntity == null) {
            LevelLogFacade.error("IPCServer", "handleRegPush got null regPushEntity");
            return;
        }
        int callbackCode = regPushEntity.callbackCode;
        String resClzName = regPushEntity.resClzName;
        RegPushCallback regPushCallback = new RegPushCallback(this, callbackCode, resClzName, regPushEntity);
        // Only the first registration for a code reaches the sender; a repeat is logged and its
        // new callback object discarded.
        if (!pushCallbacks.containsKey(callbackCode)) {
            protoSource.regPush(regPushCallback);
            pushCallbacks.put(callbackCode, regPushCallback);
        }
        LogFacade.error("IPCServer", "IPCServer regpush clzname " + resClzName + ", callback code " + callbackCode);
    }

    @Override
    public void handleUnRegPush(IPCUnRegPushEntity unRegPushEntity) {
        if (unRegPushEntity == null) {
            LevelLogFacade.error("IPCServer", "handleUnRegPush got null unRegPushEntity");
            return;
        }
        // remove returns the stored callback, so the sender is given the same object it
        // registered.
        PushCallback callback = pushCallbacks.remove(unRegPushEntity.callbackCode);
        if (callback != null) {
            protoSource.unregPush(callback);
        }
        LogFacade.error("IPCServer", "IPCServer unregpush callback code " + unRegPushEntity.callbackCode);
    }

    @Override
    public void handleRemoveSend(IPCRemoveSendEntity ipcRemoveSendEntity) {
        if (ipcRemoveSendEntity == null) {
            LevelLogFacade.error("IPCServer", "handleRemoveSend got null removeSendEntity");
            return;
        }
        // Mode 0 cancels every send for the uri and mode 1 only the one with the given seq,
        // matching the byte values ProtoSourceHelper writes.
        if (ipcRemoveSendEntity.mode == 0) {
            protoSource.removeSendByUri(ipcRemoveSendEntity.uri);
        } else if (ipcRemoveSendEntity.mode == 1) {
            protoSource.removeSendBySeq(ipcRemoveSendEntity.uri, ipcRemoveSendEntity.seq);
        } else {
            LevelLogFacade.error("IPCServer", "handleRemoveSend wiht error mode");
        }
    }

    /**
     * Removes all push callbacks from the proto source.
     */
    public void reset() {
        LevelLogFacade.error("IPCServer", "reset called");
        // Copied before clearing so unregPush runs over a fixed list while the map is already
        // empty.
        List<PushCallback> callbacks = new LinkedList<PushCallback>(pushCallbacks.values());
        pushCallbacks.clear();
        for (PushCallback callback : callbacks) {
            protoSource.unregPush(callback);
        }
    }

    public BinderServerBridge getBridgeClient() {
        return bridge instanceof BinderServerBridge ? (BinderServerBridge) bridge : null;
    }

    public String getBridgeName() {
        // Returns a name only when the bridge is a NamedServerBridge, otherwise null.
        return bridge instanceof NamedServerBridge ? ((NamedServerBridge) bridge).getName() : null;
    }

    @Override
    public int getNextSeqId() throws RemoteException {
        return protoSource.getNextSeqId();
    }
}
