/*
 * Carries a push's raw packet bytes across the bridge, along with its seq, response class name and
 * callback code. The receiving side calls raw2iProtocol with the matching callback, which supplies
 * a fresh packet object. decode reads the bytes into that object, and getIProtocol then returns
 * it. getIProtocol returns null before that call and after a failed decode. IPCResponseEntity uses
 * the same decode.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * A push crossing the bridge to the callback registered under callbackCode.
 */
public class IPCPushEntity {

    public final int callbackCode;
    public final int seq;
    public final String resClzName;
    private final ByteBuffer rawData;
    private ProtoPacket protocol;

    public IPCPushEntity(ByteBuffer rawData, int seq, String resClzName, int callbackCode) {
        this.rawData = rawData;
        this.seq = seq;
        this.resClzName = resClzName;
        this.callbackCode = callbackCode;
    }

    public ByteBuffer getRawData() {
        return rawData;
    }

    public ProtoPacket getIProtocol() {
        return protocol;
    }

    public void raw2iProtocol(PushCallback<?> callback) {
        protocol = decode(rawData, callback.getNewInstance());
        if (protocol == null) {
            LevelLogFacade.warn("IPCPushEntity", "cannot decode push " + resClzName);
        }
    }

    /**
     * Reads a packet with its header into proto; null when there is nothing to read or it does not
     * fit.
     */
    static ProtoPacket decode(ByteBuffer raw, ProtoPacket proto) {
        if (raw == null || proto == null) {
            return null;
        }
        // The duplicate has its own position, so skipping the header and reading leave the stored
        // buffer untouched and decoding can run again. Fields are read in little-endian order.
        ByteBuffer in = raw.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ProtoUtils.skipHeader(in);
        try {
            proto.unmarshall(in);
            return proto;
        } catch (InvalidProtocolData e) {
            // A packet that does not fit its class gives null here and is only logged by the
            // caller.
            return null;
        }
    }
}
