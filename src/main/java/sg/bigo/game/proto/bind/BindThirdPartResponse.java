/*
 * A packet of two ints moved through a ByteBuffer. marshall writes seqId then resCode, unmarshall
 * reads them back in the same order, and size reports the 8 bytes this takes, so the three methods
 * must change together.
 */
package sg.bigo.game.proto.bind;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Answer to ThirdPartBindRequest: resCode 200 bound, 409 already bound to another user. Wire order: seqId, then the fields as declared.
 */
public class BindThirdPartResponse implements ProtoPacket {
    public int seqId;
    public int resCode;

    @Override
    public int uri() {
        return 0x76BC8;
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
        // One 4-byte int each for seqId and resCode; the sum must match what marshall writes.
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
        // A buffer holding fewer than 8 bytes throws BufferUnderflowException, which reaches the
        // caller as InvalidProtocolData; seqId may already hold its new value when resCode fails.
        try {
            seqId = in.getInt();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "BindThirdPartResponse{" + "seqId=" + seqId + ", resCode=" + resCode + "}";
    }
}
