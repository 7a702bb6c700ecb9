/*
 * A reply of two ints, seqId then resCode. marshall, unmarshall and the fixed size of 8 all follow
 * that order.
 */
package sg.bigo.game.proto.broadcast;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * The answer to RoomBroadcastReq; resCode 0 means it was broadcast.
 */
public class RoomBroadcastRes implements ProtoPacket {
    /**
     * (19 << 8) | 137 gives 4864 + 137 = 5001, one step above RoomBroadcastReq's high part of 18.
     */
    public static final int URI = (19 << 8) | 137;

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
        // seqId and resCode take 4 bytes each.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer holding fewer than 8 bytes surfaces as InvalidProtocolData rather than
        // BufferUnderflowException.
        try {
            seqId = in.getInt();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RoomBroadcastRes seqId=" + seqId + " resCode=" + resCode;
    }
}
