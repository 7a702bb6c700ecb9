/*
 * Binary packet under uri 749443 that carries session, own and peer ids, with an optional trailing
 * result code. marshall always writes all 40 bytes in the order seqId, sessionId, uid, roomId,
 * peerUid, peerRoomId, resCode. unmarshall also accepts a body that ends after peerRoomId.
 */
package sg.bigo.live.room.proto.pk;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PkStatusNotify implements ProtoPacket {
    public int peerUid;
    public int resCode;
    public long peerRoomId;
    public int seqId;
    public long sessionId;
    public int uid;
    public long roomId;

    @Override // sg.bigo.svcapi.ProtoPacket
    public int uri() {
        return 749443;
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
        // Four ints (seqId, uid, peerUid, resCode = 16) plus three longs (sessionId, roomId,
        // peerRoomId = 24) give 40.
        return 40;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.sessionId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.peerUid);
        byteBuffer.putLong(this.peerRoomId);
        // resCode goes last, which is what lets unmarshall treat it as optional.
        byteBuffer.putInt(this.resCode);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.seqId = byteBuffer.getInt();
        this.sessionId = byteBuffer.getLong();
        this.uid = byteBuffer.getInt();
        this.roomId = byteBuffer.getLong();
        this.peerUid = byteBuffer.getInt();
        this.peerRoomId = byteBuffer.getLong();
        // When the body stops after peerRoomId, resCode keeps its current value, which is 0 on a
        // new object. One to three leftover bytes make getInt throw BufferUnderflowException.
        if (byteBuffer.remaining() > 0) {
            this.resCode = byteBuffer.getInt();
        }
    }
}
