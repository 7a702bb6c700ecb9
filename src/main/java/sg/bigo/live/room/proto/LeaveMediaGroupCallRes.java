/*
 * Decodes the server's reply to a leave. unmarshall reads three fixed fields, 16 bytes in all, in
 * order and turns a short buffer into InvalidProtocolData; size and marshall throw because the
 * packet is only received.
 */
package sg.bigo.live.room.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Answer to LeaveMediaGroupCall. Receive-only. Wire: resCode, seqId, roomId.
 */
public class LeaveMediaGroupCallRes implements ProtoPacket {
    public static final int URI = 16259;

    public int resCode;
    public int seqId;
    public long roomId;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Fields read before an underflow keep their new values, e.g. a 6-byte buffer sets
            // resCode and then fails on seqId.
            resCode = in.getInt();
            seqId = in.getInt();
            roomId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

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
        this.seqId = seq;
    }
}
