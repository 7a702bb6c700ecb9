/*
 * Holds the server's reply to UpdateTokenReq, matched to it by seqId. It is 9 bytes long: seqId
 * and uid as ints, then a one-byte opRes.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * opRes 0 when the token was registered, 2 when the server holds it invalid.
 */
public class UpdateTokenRes implements ProtoPacket {
    /**
     * (2 << 8) | 3 gives 514.
     */
    public static final int URI = (2 << 8) | 3;

    public int seqId;
    public int uid;
    public byte opRes;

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
        // Two 4-byte ints and one byte.
        return 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        // opRes is a signed Java byte, so a wire value above 127 reads back negative.
        out.put(opRes);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            opRes = in.get();
        } catch (BufferUnderflowException e) {
            // A reply cut short before all 9 bytes are read gives InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateTokenRes{seqId=" + seqId + ",uid=" + (uid & 0xFFFFFFFFL) + ",opRes=" + opRes + "}";
    }
}
