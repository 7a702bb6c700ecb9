/*
 * Builds and reads a fixed 12-byte request made of seqId, appId and uid, written as ints in the
 * buffer's byte order. marshall and unmarshall use the same field order, and size must match what
 * they write.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Drops the push token registered for uid.
 */
public class RemoveTokenReq implements ProtoPacket {
    /**
     * (3 << 8) | 3 gives 771. All four token packets share the low byte 3 and differ in the
     * shifted part.
     */
    public static final int URI = (3 << 8) | 3;

    public int seqId;
    public int appId;
    public int uid;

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
        // Three 4-byte ints. Change this together with marshall.
        return 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            appId = in.getInt();
            uid = in.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer shorter than 12 bytes is reported as InvalidProtocolData instead of an
            // unchecked exception.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RemoveTokenReq{seqId=" + seqId + ",appId=" + appId + ",uid=" + (uid & 0xFFFFFFFFL) + "}";
    }
}
