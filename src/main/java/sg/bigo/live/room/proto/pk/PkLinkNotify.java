/*
 * Fixed 44-byte binary packet under uri 748675 that carries session, pk, own and peer ids.
 * marshall and unmarshall share the order seqId, sessionId, pkId, uid, roomId, peerUid,
 * peerRoomId. There are no optional fields and no result code.
 */
package sg.bigo.live.room.proto.pk;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PkLinkNotify implements ProtoPacket {
    public int peerUid;
    public long peerRoomId;
    public long pkId;
    public int seqId;
    public long sessionId;
    public int uid;
    public long roomId;

    @Override // sg.bigo.svcapi.ProtoPacket
    public int uri() {
        return 748675;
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
        // Three ints (seqId, uid, peerUid = 12) plus four longs (sessionId, pkId, roomId,
        // peerRoomId = 32) give 44.
        return 44;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // This is the same prefix as PkResultNotify, stopping after peerRoomId with no ts or
        // resCode.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.sessionId);
        byteBuffer.putLong(this.pkId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.peerUid);
        byteBuffer.putLong(this.peerRoomId);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // Every field is required. A body shorter than 44 bytes throws BufferUnderflowException
        // partway through, which can leave earlier fields already overwritten.
        this.seqId = byteBuffer.getInt();
        this.sessionId = byteBuffer.getLong();
        this.pkId = byteBuffer.getLong();
        this.uid = byteBuffer.getInt();
        this.roomId = byteBuffer.getLong();
        this.peerUid = byteBuffer.getInt();
        this.peerRoomId = byteBuffer.getLong();
    }

    @Override
    public String toString() {
        // The int ids are masked to print unsigned. For example, a peerUid of -2 prints as
        // 4294967294.
        return "( seqId:" + (((long) this.seqId) & 0xffffffffL) + ", sessionId:" + this.sessionId + ", pkId:" + this.pkId + ", uid:" + (((long) this.uid) & 0xffffffffL) + ", roomId:" + this.roomId + ", peerUid:" + (0xffffffffL & ((long) this.peerUid)) + ", peerRoomId:" + this.peerRoomId + " )";
    }
}
