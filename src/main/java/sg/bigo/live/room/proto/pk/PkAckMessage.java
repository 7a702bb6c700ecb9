/*
 * Fixed 24-byte binary packet that carries a room id, sequence id, peer uid, result code and match
 * id under uri 1604893. marshall and unmarshall share one order: roomId, seqId, peerUid, resCode,
 * then matchId. seq and setSeq read and write the same seqId that travels second in the body.
 */
package sg.bigo.live.room.proto.pk;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class PkAckMessage implements ProtoPacket {
    public long matchId;
    public int peerUid;
    public int resCode;
    public int roomId;
    public int seqId;

    @Override // sg.bigo.svcapi.ProtoPacket
    public int uri() {
        return 1604893;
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
        // Four 4-byte ints plus one 8-byte long: 4*4 + 8 = 24.
        return 24;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // Here roomId is an int and comes before seqId. The notify packets in this package instead
        // start with seqId and carry roomId as a long.
        byteBuffer.putInt(this.roomId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.peerUid);
        byteBuffer.putInt(this.resCode);
        byteBuffer.putLong(this.matchId);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // Every field is required. A body shorter than 24 bytes makes one of these reads throw
        // BufferUnderflowException.
        this.roomId = byteBuffer.getInt();
        this.seqId = byteBuffer.getInt();
        this.peerUid = byteBuffer.getInt();
        this.resCode = byteBuffer.getInt();
        this.matchId = byteBuffer.getLong();
    }
}
