/*
 * Fixed 56-byte binary packet under uri 750211 that carries session, pk, own and peer ids, a
 * timestamp and a result code. marshall and unmarshall share the order seqId, sessionId, pkId,
 * uid, roomId, peerUid, peerRoomId, ts, resCode, and every field is required.
 */
package sg.bigo.live.room.proto.pk;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PkResultNotify implements ProtoPacket {
    public int peerUid;
    public long peerRoomId;
    public long pkId;
    public int resCode;
    public int seqId;
    public long sessionId;
    public long ts;
    public int uid;
    public long roomId;

    @Override // sg.bigo.svcapi.ProtoPacket
    public int uri() {
        return 750211;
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
        // Four ints (seqId, uid, peerUid, resCode = 16) plus five longs (sessionId, pkId, roomId,
        // peerRoomId, ts = 40) give 56.
        return 56;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // This is PkEndNotify's layout without regionId. Accordingly it is 56 bytes against 60,
        // and peerUid directly follows roomId.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.sessionId);
        byteBuffer.putLong(this.pkId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.peerUid);
        byteBuffer.putLong(this.peerRoomId);
        byteBuffer.putLong(this.ts);
        byteBuffer.putInt(this.resCode);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // All nine reads are unconditional. A body shorter than 56 bytes throws
        // BufferUnderflowException.
        this.seqId = byteBuffer.getInt();
        this.sessionId = byteBuffer.getLong();
        this.pkId = byteBuffer.getLong();
        this.uid = byteBuffer.getInt();
        this.roomId = byteBuffer.getLong();
        this.peerUid = byteBuffer.getInt();
        this.peerRoomId = byteBuffer.getLong();
        this.ts = byteBuffer.getLong();
        this.resCode = byteBuffer.getInt();
    }

    @Override
    public String toString() {
        // The int fields print unsigned through the mask. For example, a resCode of -1 shows as
        // 4294967295.
        return "( seqId:" + (((long) this.seqId) & 0xffffffffL) + ", sessionId:" + this.sessionId + ", pkId:" + this.pkId + ", uid:" + (((long) this.uid) & 0xffffffffL) + ", roomId:" + this.roomId + ", peerUid:" + (0xffffffffL & ((long) this.peerUid)) + ", peerRoomId:" + this.peerRoomId + ", ts:" + this.ts + ", resCode:" + (0xffffffffL & ((long) this.resCode)) + " )";
    }
}
