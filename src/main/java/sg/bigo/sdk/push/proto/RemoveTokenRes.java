/*
 * Holds the reply that a RemoveTokenReq gets, matched to it by seqId. It is 8 bytes long, seqId
 * followed by resCode, as ints in the buffer's byte order.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * resCode 200 when the token was removed.
 */
public class RemoveTokenRes implements ProtoPacket {
    /**
     * (4 << 8) | 3 gives 1027.
     */
    public static final int URI = (4 << 8) | 3;

    public int seqId;
    public int resCode;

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
        // Two 4-byte ints. This must stay in step with marshall and unmarshall.
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer that runs out before both ints are read gives InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RemoveTokenRes{seqId=" + seqId + ",resCode=" + resCode + "}";
    }
}
