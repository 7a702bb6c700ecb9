/*
 * Outgoing request for mic status in a room that can only be written, because unmarshall always
 * throws UnsupportedOperationException. On the wire the order is seqId, roomId, uid, which differs
 * from the order the fields are declared in.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class GetMicStatusReq implements ProtoPacket {
    public int seqId;
    public int uid;
    public long roomId = 0;

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.uid);
        return byteBuffer;
    }

    @Override
    public int size() {
        // 4 (seqId) + 8 (roomId) + 4 (uid) = 16 bytes, with no variable part.
        return 16;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException("PCS_GetMicStatusReq unmarshall not support.");
    }

    @Override
    public int uri() {
        return 3980;
    }

    public String toString() {
        return "[PCS_GetMicStatusReq] seqId:" + this.seqId + " roomId:" + this.roomId + " uid:" + this.uid;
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
