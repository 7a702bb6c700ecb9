/*
 * Wire form of the linkd login request. marshall and unmarshall walk the fields in the same order:
 * three ints, the cookie and device id in ProtoUtils' encodings, one byte, then an int. size must
 * count exactly what marshall writes.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * The first packet on a linkd connection: the account and the cookie the LBS gave it.
 */
public class LinkdLoginReq implements ProtoPacket {
    /**
     * Evaluates to 258.
     */
    public static final int URI = (1 << 8) | 2;

    public int seqId;
    public int appId;
    public int uid;
    public byte[] cookie;
    public String deviceId;
    public byte netType;
    public int clientVersion;

    @Override
    public int uri() {
        return URI;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public int size() {
        // The fixed part is 17 bytes: seqId, appId and uid at 4 each, netType at 1 and
        // clientVersion at 4. The cookie and device id add whatever ProtoUtils counts for their
        // encoded forms.
        return 17 + ProtoUtils.calcMarshallSize(cookie) + ProtoUtils.calcMarshallSize(deviceId);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(uid);
        ProtoUtils.marshall(out, cookie);
        ProtoUtils.marshall(out, deviceId);
        out.put(netType);
        out.putInt(clientVersion);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            appId = in.getInt();
            uid = in.getInt();
            cookie = ProtoUtils.unMarshallBytes(in);
            deviceId = ProtoUtils.unMarshallString(in);
            netType = in.get();
            clientVersion = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The mask prints uid as unsigned, so -1 shows as 4294967295.
        return "LinkdLoginReq seq=" + seqId + " uid=" + (uid & 0xFFFFFFFFL) + " device=" + deviceId;
    }
}
