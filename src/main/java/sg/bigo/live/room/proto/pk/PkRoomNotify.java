/*
 * Smallest packet here: 12 bytes under uri 749955, made of a sequence id followed by a long room
 * id. marshall and unmarshall use that same two-field order. seq and setSeq share the seqId field.
 */
package sg.bigo.live.room.proto.pk;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PkRoomNotify implements ProtoPacket {
    public int seqId;
    public long roomId;

    @Override // sg.bigo.svcapi.ProtoPacket
    public int uri() {
        return 749955;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public int seq() {
        return this.seqId;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void setSeq(int i) {
        this.seqId = i;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public int size() {
        // One int seqId (4) plus one long roomId (8) give 12.
        return 12;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.roomId);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // Both reads are required. Fewer than 12 bytes throws BufferUnderflowException.
        this.seqId = byteBuffer.getInt();
        this.roomId = byteBuffer.getLong();
    }

    @Override
    public String toString() {
        // seqId is masked to print unsigned, while roomId prints as a signed long.
        return "( seqId:" + (((long) this.seqId) & 0xffffffffL) + ", roomId:" + this.roomId + " )";
    }
}
