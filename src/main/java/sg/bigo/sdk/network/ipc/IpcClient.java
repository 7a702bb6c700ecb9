/*
 * Client side of a cross-process request and push channel: it keeps local callbacks and hands
 * requests and push registrations to a bridge that carries them to the service. One of the two
 * init methods picks the bridge, binder-based over a ServiceConnector or looked up by class name,
 * stores the sequence generator, and replays every push callback registered so far. sendRequest
 * stores a PendingCallback under the request's callback code before the bridge call, so that
 * handleResponse and handlePush, which the bridge invokes, can find the matching callback by code.
 * The bridge and generator are static and shared with the singleton, and both callback maps are
 * concurrent because sends and bridge callbacks can run on different threads.
 */
package sg.bigo.sdk.network.ipc;

import android.os.RemoteException;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.sdk.network.ipc.bridge.ClientBridge;
import sg.bigo.sdk.network.ipc.bridge.ClientHandler;
import sg.bigo.sdk.network.ipc.bridge.ServiceConnector;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.impl.binder.BinderClientBridge;
import sg.bigo.sdk.network.ipc.bridge.impl.named.NamedClientBridge;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.RequestCallback;

public class IpcClient implements ClientHandler {

    /**
     * Set by the init methods; until then getNextSeqId returns 0.
     */
    private static ISeqIdGenerator seqGenerator;

    /**
     * sendRequest and removeSend use this without a null check, so an init method must run before
     * them; registerPush and unregisterPush accept null and defer to restorePushCallbacks.
     */
    private static ClientBridge bridge;

    private static volatile IpcClient instance;

    /**
     * Callback code of each in-flight request mapped to its callback; an entry leaves after one
     * response unless multiRes is set, or on timeout, removed send, failed send or reset.
     */
    private Map<Integer, PendingCallback> pendingResponses = new ConcurrentHashMap<>();

    /**
     * Keyed by the PushCallback's hashCode, which is also the callback code sent to the service
     * and echoed back on every push.
     */
    private Map<Integer, PushCallback> pushCallbacks = new ConcurrentHashMap<>();

    /**
     * Callbacks that run longer than this many milliseconds are logged as slow.
     */
    private static int slowCostMs = 100;

    private IpcClient() {
    }

    public static void init(ServiceConnector connector, ISeqIdGenerator seqGenerator) {
        bridge = new BinderClientBridge(getInstance(), connector);
        IpcClient.seqGenerator = seqGenerator;
        // Callbacks registered while the bridge was still null are sent to the service here.
        getInstance().restorePushCallbacks();
    }

    public static void initWithClzName(String bridgeClzName, ISeqIdGenerator seqGenerator) {
        bridge = new NamedClientBridge(getInstance(), bridgeClzName);
        IpcClient.seqGenerator = seqGenerator;
        getInstance().restorePushCallbacks();
    }

    public static IpcClient getInstance() {
        if (instance == null) {
            synchronized (IpcClient.class) {
                if (instance == null) {
                    instance = new IpcClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when no generator is set or the remote call throws, and sendRequest then leaves
     * the packet's seq at 0.
     */
    public int getNextSeqId() {
        try {
            if (seqGenerator != null) {
                return seqGenerator.getNextSeqId();
            } else {
                LogFacade.error("IPCClient", "getNextSeqId but has null sSeqGenerator");
            }
        } catch (RemoteException e) {
            LevelLogFacade.warn("IPCClient", "getNextSeqId got remote exception", e);
        }
        return 0;
    }

    /**
     * Goes through ProtoSourceHelper, which prefers an in-process RequestSender and only falls
     * back to this client's getNextSeqId.
     */
    public int nextSeqId() { return ProtoSourceHelper.getInstance().getNextSeqId(); }

    public boolean removePushListener(PushCallback callback) { return ProtoSourceHelper.getInstance().unregisterPush(callback); }

    public <E extends ProtoPacket> boolean sendRequest(IPCRequestEntity ipcRequestEntity, RequestCallback<E> callback) {
        // A seq of 0 means unset, so only those packets get a new id; a caller's own seq is kept.
        if (ipcRequestEntity.getIProtocol().seq() == 0) {
            int seq = getNextSeqId();
            ipcRequestEntity.getIProtocol().setSeq(seq);
        }
        if (callback != null) {
            // Registered before sending so that a response arriving before the bridge call returns
            // still finds its callback.
            pendingResponses.put(ipcRequestEntity.getCallbackCode(),
                    new PendingCallback(callback, ipcRequestEntity.multiRes));
        }

        boolean result = bridge.sendRequest(ipcRequestEntity);

        if (!result) {
            // A failed send never gets a response, so its callback is dropped here and is not
            // failed later by reset.
            pendingResponses.remove(ipcRequestEntity.getCallbackCode());
        }
        return result;
    }

    @Override
    public void handleResponse(IPCResponseEntity ipcResponseEntity) {
        if (ipcResponseEntity == null) {
            LevelLogFacade.error("IPCClient", "handleResponse got null responseEntity");
            return;
        }

        PendingCallback callback = pendingResponses.get(ipcResponseEntity.callbackCode);
        if (callback != null) {
            // resType is 1 for a response, 0 for a timeout, 2 or 3 for a removed send, matching
            // what ResponseCallback on the service side writes.
            if (ipcResponseEntity.resType == 1) {
                ProtoPacket proto = ipcResponseEntity.getIProtocol();
                if (proto == null) {
                    // When the entity holds only raw bytes, the callback is passed in so
                    // raw2iProtocol can decode them, and the packet is read again.
                    ipcResponseEntity.raw2iProtocol(callback.callback);
                    proto = ipcResponseEntity.getIProtocol();
                }

                if (proto != null) {
                    long start = SystemClock.elapsedRealtime();
                    callback.callback.onResponse(proto);
                    long cost = SystemClock.elapsedRealtime() - start;
                    if (cost > slowCostMs) {
                        LevelLogFacade.warn("IPCClient", "handleResponse cost too much time " + cost + ", " + callback.callback.getResClzName());
                    }
                } else {
                    LevelLogFacade.error("IPCClient", "handleResponse unsupported IPCResponseEntity null iprotocol and rawData is null? " + (ipcResponseEntity.getRawData() == null));
                }
                // Multi-response requests stay registered so later responses with the same code
                // still reach the callback.
                if (!callback.multiRes) {
                    pendingResponses.remove(ipcResponseEntity.callbackCode);
                }
            } else if (ipcResponseEntity.resType == 0) {
                callback.callback.onTimeout();
                pendingResponses.remove(ipcResponseEntity.callbackCode);
            } else if (ipcResponseEntity.resType == 2 ||
                    ipcResponseEntity.resType == 3) {
                // Type 3 reports the send was removed before it went out (beforeSend true); type 2
                // reports it was removed afterwards.
                callback.callback.onRemoveSend(ipcResponseEntity.resType == 3);
                pendingResponses.remove(ipcResponseEntity.callbackCode);
            }

        }
    }

    @Override
    public void handlePush(IPCPushEntity ipcPushEntity) {
        if (ipcPushEntity == null) {
            LevelLogFacade.error("IPCClient", "handlePush got null pushEntity");
            return;
        }
        // Pushes for codes no longer registered are dropped silently.
        PushCallback callback = pushCallbacks.get(ipcPushEntity.callbackCode);

        if (callback != null) {
            ProtoPacket proto = ipcPushEntity.getIProtocol();
            if (proto == null) {
                ipcPushEntity.raw2iProtocol(callback);
                proto = ipcPushEntity.getIProtocol();
            }

            if (proto != null) {
                long start = SystemClock.elapsedRealtime();
                callback.onPush(proto);
                long cost = SystemClock.elapsedRealtime() - start;
                if (cost > slowCostMs) {
                    LevelLogFacade.warn("IPCClient", "handleResponse cost too much time " + cost + ", " + callback.getResClzName());
                }
            } else {
                LevelLogFacade.error("IPCClient", "handlePush unsupported IPCPushEntity null iprotocol and rawData is null? " + (ipcPushEntity.getRawData() == null));
            }
        }
    }

    public boolean registerPush(IPCRegPushEntity ipcRegPushEntity, PushCallback callback) {
        boolean result = true;
        // A callback already registered returns true without contacting the service again.
        if (pushCallbacks.get(callback.hashCode()) == null) {
            // Stored before the bridge call so restorePushCallbacks can register it later if the
            // bridge does not exist yet.
            pushCallbacks.put(callback.hashCode(), callback);
            if (bridge == null) {
                LevelLogFacade.info("IPCClient", "regPush too early, will re regPush after YYService is bound");
            } else {
                result = bridge.regPush(ipcRegPushEntity);
                if (!result) {
                    // Rolled back so a failed registration is not replayed by
                    // restorePushCallbacks.
                    pushCallbacks.remove(callback.hashCode());
                }
            }
        }
        return result;
    }

    public boolean unregisterPush(IPCUnRegPushEntity ipcUnRegPushEntity) {
        boolean result;
        if (pushCallbacks.get(ipcUnRegPushEntity.callbackCode) != null) {
            // The local entry is removed before the bridge call, so a false result from the bridge
            // still leaves the callback unregistered on this side.
            pushCallbacks.remove(ipcUnRegPushEntity.callbackCode);
            if (bridge == null) {
                LevelLogFacade.info("IPCClient", "unRegPush too early, but it also means that PUshCallback is not yet reg to service");
                result = true;
            } else {
                result = bridge.unRegPush(ipcUnRegPushEntity);
            }
        } else {
            LevelLogFacade.error("IPCClient", "unRegPush remove callback failed, callbackCode is " + ipcUnRegPushEntity.callbackCode);
            result = false;
        }
        return result;
    }

    public boolean removeSend(IPCRemoveSendEntity ipcRemoveSendEntity) {
        return bridge.removeSend(ipcRemoveSendEntity);
    }

    /**
     * Fails all pending requests with a service-disconnect error and clears them.
     */
    public void reset() {
        LevelLogFacade.debug("IPCClient", "reset called");
        // The map is copied and cleared before onError runs, so a callback that sends a new
        // request from onError lands in an empty map and is not failed by this loop.
        List<PendingCallback> callbacks = new ArrayList<PendingCallback>(pendingResponses.values());
        pendingResponses.clear();
        for (PendingCallback callback : callbacks) {
            callback.callback.onError(RequestCallback.ERR_SERVICE_DISCONNECT);
        }
    }

    /**
     * Registers all known push callbacks again through the current bridge.
     */
    private void restorePushCallbacks() {
        for (PushCallback callback : pushCallbacks.values()) {
            LevelLogFacade.debug("IPCClient", "restorePushCallback " + callback.getResClzName());
            // Built the same way as in ProtoSourceHelper.registerPush, with the hashCode as
            // callback code so pushes map back to this callback.
            IPCRegPushEntity regPushEntity = new IPCRegPushEntity(callback.getResClzName(), callback.hashCode(), callback.getResUri());
            if (!bridge.regPush(regPushEntity)) {
                LevelLogFacade.error("IPCClient", "restorePushCallback " + callback.hashCode() + " failed");
            }
        }
    }

    /**
     * Pairs a request callback with its multiRes flag, which handleResponse checks to decide
     * whether the entry outlives its first response.
     */
    private class PendingCallback {
        private RequestCallback callback;
        private boolean multiRes;

        PendingCallback(RequestCallback callback, boolean multiRes) {
            this.callback = callback;
            this.multiRes = multiRes;
        }
    }
}
