/*
 * Fixed-size packet naming a user and a room, read and written in the same order: seqId, uid,
 * roomId. seq and setSeq both go through seqId, so setting the sequence changes the first four
 * bytes that marshall writes.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PcLinkerSessionInfo implements ProtoPacket {
    public int seqId = 0;
    public int uid = 0;
    public long roomId = 0;

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.roomId);
        return byteBuffer;
    }

    @Override
    public int size() {
        // 4 (seqId) + 4 (uid) + 8 (roomId) = 16 bytes.
        return 16;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.roomId = byteBuffer.getLong();
        } catch (BufferUnderflowException e) {
            // A buffer that is too short is reported as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int uri() {
        return 56204;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int i) {
        this.seqId = i;
    }
}
