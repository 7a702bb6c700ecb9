/*
 * Service-side callback for one forwarded request: each outcome from the sender becomes an
 * IPCResponseEntity with the client's callback code and goes back through
 * IpcServer.handleResponse. A raw response is type 1, a timeout type 0, and a removed send type 3
 * if it was removed before sending or type 2 otherwise, the same codes IpcClient.handleResponse
 * checks. createNewInstance builds a packet of the response class by reflection, first through an
 * int constructor taking the request's uri and then the no-arg constructor.
 */
package sg.bigo.sdk.network.ipc;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.RequestCallback;

class ResponseCallback extends RequestCallback {

    final IpcServer server;

    final int callbackCode;
    /**
     * Copied from the request; when set, a failed delivery cancels the rest of the send on the
     * sender.
     */
    final boolean multiRes;
    final String clzName;
    final IPCRequestEntity requestEntity;

    ResponseCallback(IpcServer server, int callbackCode, boolean multiRes, String clzName, IPCRequestEntity requestEntity) {
        this.server = server;
        this.callbackCode = callbackCode;
        this.multiRes = multiRes;
        this.clzName = clzName;
        this.requestEntity = requestEntity;
    }

    @Override
    public void onResponse(ProtoPacket proto) {
        LevelLogFacade.error("IPCServer", "onResponse with iprotocol is called");
        return;
    }

    @Override
    public boolean needRawResponse() {
        // Raw responses are requested so the bytes are handed to the client undecoded.
        return true;
    }

    @Override
    public void onResponse(ByteBuffer rawData, int uri, int seq, String clzName) {
        IPCResponseEntity ipcResponseEntity = new IPCResponseEntity(rawData, seq, clzName,
                (byte) 1, callbackCode);

        // a response that could not be delivered cancels the remaining multi-responses
        boolean isDuplicateRes = !server.handleResponse(ipcResponseEntity);
        // Cancelling needs a real uri and seq, so a response with either at 0 (for example uri 0,
        // seq 5) only drops that one delivery.
        if (isDuplicateRes && uri > 0 && seq > 0 && multiRes) {
            server.protoSource.removeSendBySeq(uri, seq);
        }
    }


    @Override
    public void onTimeout() {
        IPCResponseEntity ipcResponseEntity = new IPCResponseEntity(null,
                (byte) 0, callbackCode);
        server.handleResponse(ipcResponseEntity);
    }

    @Override
    public void onRemoveSend(boolean beforeSend) {
        IPCResponseEntity ipcResponseEntity = new IPCResponseEntity(null,
                beforeSend ? (byte) 3 : (byte) 2, callbackCode);
        server.handleResponse(ipcResponseEntity);
    }

    @Override
    protected ProtoPacket createNewInstance() {
        Class protocolClz = null;
        try {
            protocolClz = Class.forName(clzName);
        } catch (ClassNotFoundException e) {
            LevelLogFacade.warn("IPCServer", "unmarshall failed as class not found", e);
        }
        ProtoPacket proto = null;
        if (protocolClz != null) {
            try {
                Constructor constructor = protocolClz.getDeclaredConstructor(int.class);
                if (constructor == null) {
                    proto = null;
                } else {
                    proto = (ProtoPacket) constructor.newInstance(requestEntity.resUri);
                    // Only the int-constructor path copies the request's seq; a packet from the
                    // no-arg fallback keeps its default seq.
                    proto.setSeq(requestEntity.getSeq());
                }
            } catch (NoSuchMethodException e) {
                LevelLogFacade.debug("IPCServer", "new instance with uri arg failed", e);
            } catch (InvocationTargetException e) {
                LevelLogFacade.debug("IPCServer", "new instance with uri arg failed", e);
            } catch (IllegalAccessException e) {
                LevelLogFacade.debug("IPCServer", "new instance with uri arg failed", e);
            } catch (InstantiationException e) {
                LevelLogFacade.debug("IPCServer", "new instance with uri arg failed", e);
            }

            // fall back to the no-arg constructor
            try {
                proto = proto == null ? (ProtoPacket) protocolClz.newInstance() : proto;
            } catch (InstantiationException e) {
                LevelLogFacade.warn("IPCServer", "new instance failed", e);
            } catch (IllegalAccessException e) {
                LevelLogFacade.warn("IPCServer", "new instance failed", e);
            }

        }
        return proto;
    }
}
