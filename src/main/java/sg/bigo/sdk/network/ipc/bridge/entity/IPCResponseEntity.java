package sg.bigo.sdk.network.ipc.bridge.entity;

import java.nio.ByteBuffer;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.RequestCallback;

/**
 * An answer crossing the bridge. resType: 1 a response in rawData, 0 a timeout, 2 and 3 the
 * request was removed after or before it was sent.
 */
public class IPCResponseEntity {

    public final int callbackCode;
    public final byte resType;
    public final int seq;
    public final String resClzName;
    private final ByteBuffer rawData;
    private ProtoPacket protocol;

    public IPCResponseEntity(ByteBuffer rawData, int seq, String resClzName, byte resType, int callbackCode) {
        this.rawData = rawData;
        this.seq = seq;
        this.resClzName = resClzName;
        this.resType = resType;
        this.callbackCode = callbackCode;
    }

    public IPCResponseEntity(ByteBuffer rawData, byte resType, int callbackCode) {
        this(rawData, 0, null, resType, callbackCode);
    }

    public ByteBuffer getRawData() {
        return rawData;
    }

    public ProtoPacket getIProtocol() {
        return protocol;
    }

    /**
     * Decodes rawData into the callback's response class; the packet stays null when that fails.
     */
    public void raw2iProtocol(RequestCallback<?> callback) {
        protocol = IPCPushEntity.decode(rawData, callback.getNewInstance());
        if (protocol == null) {
            LevelLogFacade.warn("IPCResponseEntity", "cannot decode response " + resClzName);
        }
    }
}
