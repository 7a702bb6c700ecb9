/*
 * Sends a lookup by short id as two 4-byte ints, seqId then shortId, giving the fixed 8 bytes that
 * size() reports. marshall() and unmarshall() move the same two values in the same order.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Looks a user up by the short id the profile shows. Wire order: seqId, shortId.
 */
public class GetUserByShortIdReq implements ProtoPacket {
    public int seqId;
    /**
     * An int, so the short id travels as 4 bytes despite its name.
     */
    public int shortId;

    @Override
    public int uri() {
        return 0x7DB1D;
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
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(shortId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Any underflow during the two reads becomes InvalidProtocolData.
        try {
            seqId = in.getInt();
            shortId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetUserByShortIdReq{" + "seqId=" + seqId + ", " + "shortId=" + shortId + "}";
    }
}
