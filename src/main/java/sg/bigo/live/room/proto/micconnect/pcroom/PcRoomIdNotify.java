/*
 * Fixed 40-byte notification tying a room and a session to an owner uid and a pc uid, with a
 * position pair and two reserved ints. marshall and unmarshall use the same order: seqId, roomId,
 * sessionId, roomOwnerUid, pcUid, posX, posY, reserve1, reserve2.
 */
package sg.bigo.live.room.proto.micconnect.pcroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PcRoomIdNotify implements ProtoPacket {
    public int pcUid;
    public int reserve1;
    public int reserve2;
    public long roomId;
    public int roomOwnerUid;
    public int seqId;
    public int sessionId;
    /**
     * posX and posY start at 0 until they are set or decoded.
     */
    public int posX = 0;
    public int posY = 0;

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.sessionId);
        byteBuffer.putInt(this.roomOwnerUid);
        byteBuffer.putInt(this.pcUid);
        byteBuffer.putInt(this.posX);
        byteBuffer.putInt(this.posY);
        byteBuffer.putInt(this.reserve1);
        byteBuffer.putInt(this.reserve2);
        return byteBuffer;
    }

    @Override
    public int size() {
        // 4 (seqId) + 8 (roomId) + seven 4-byte ints = 40 bytes.
        return 40;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.roomId = byteBuffer.getLong();
            this.sessionId = byteBuffer.getInt();
            this.roomOwnerUid = byteBuffer.getInt();
            this.pcUid = byteBuffer.getInt();
            this.posX = byteBuffer.getInt();
            this.posY = byteBuffer.getInt();
            this.reserve1 = byteBuffer.getInt();
            this.reserve2 = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            // An underflow partway through leaves the fields read before it already overwritten
            // when InvalidProtocolData is thrown.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int uri() {
        return 511;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("[PCS_NotifyPCRoomId]");
        sb.append(" seqId:").append(this.seqId);
        sb.append(" roomId:").append(this.roomId);
        sb.append(" sessionId:").append(this.sessionId);
        sb.append(" roomOwnerUid:").append(this.roomOwnerUid);
        // pcUid is masked so it prints as unsigned, for example -2 as 4294967294. reserve1 and
        // reserve2 are left out of the text.
        sb.append(" pcUid:").append(this.pcUid & 4294967295L);
        sb.append(" x:").append(this.posX);
        sb.append(" y:").append(this.posY);
        return sb.toString();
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
