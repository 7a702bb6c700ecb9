/*
 * Encodes a request to leave a group call. size gives the fixed 22 bytes (4 + 8 + 8 + 2) that
 * marshall writes in wire order, and unmarshall throws because the packet is only sent.
 */
package sg.bigo.live.room.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Leaves the group call roomId. Send-only. Wire: seqId, roomId, sessionId, leaveType (int16).
 */
public class LeaveMediaGroupCall implements ProtoPacket {
    public static final int URI = 16003;

    public int seqId;
    public long roomId;
    public long sessionId;
    public short leaveType;

    @Override
    public int size() {
        return 4 + 8 + 8 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Writes at out's current position, so out needs size() bytes remaining or a put throws
        // BufferOverflowException partway through.
        out.putInt(seqId);
        out.putLong(roomId);
        out.putLong(sessionId);
        out.putShort(leaveType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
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
