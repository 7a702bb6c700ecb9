/*
 * Binary packet under uri 749187 that carries session, own and peer ids and a reason code, plus an
 * optional trailing region id. Both marshall and unmarshall use the order seqId, sessionId, uid,
 * roomId, peerUid, peerRoomId, reason, regionId. marshall always writes the full 44 bytes, but
 * unmarshall also accepts a body that stops after reason.
 */
package sg.bigo.live.room.proto.pk;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PkInviteNotify implements ProtoPacket {
    public int peerUid;
    public int reason;
    public long peerRoomId;
    public int regionId;
    public int seqId;
    public long sessionId;
    public int uid;
    public long roomId;

    @Override // sg.bigo.svcapi.ProtoPacket
    public int uri() {
        return 749187;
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
        // There are five ints (seqId, uid, peerUid, reason, regionId = 20) and three longs
        // (sessionId, roomId, peerRoomId = 24), giving 44.
        return 44;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.sessionId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.peerUid);
        byteBuffer.putLong(this.peerRoomId);
        byteBuffer.putInt(this.reason);
        byteBuffer.putInt(this.regionId);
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
        this.reason = byteBuffer.getInt();
        // regionId is read only if bytes remain after reason. Otherwise it keeps its current
        // value, which is 0 on a new object. If one to three bytes remain, getInt throws
        // BufferUnderflowException.
        if (byteBuffer.remaining() > 0) {
            this.regionId = byteBuffer.getInt();
        }
    }

    @Override
    public String toString() {
        // The ints are masked to print unsigned, so a reason of -1 shows as 4294967295.
        return "( seqId:" + (((long) this.seqId) & 0xffffffffL) + ", sessionId:" + this.sessionId + ", uid:" + (((long) this.uid) & 0xffffffffL) + ", roomId:" + this.roomId + ", peerUid:" + (0xffffffffL & ((long) this.peerUid)) + ", peerRoomId:" + this.peerRoomId + ", reason:" + (((long) this.reason) & 0xffffffffL) + ", regionId:" + (((long) this.regionId) & 0xffffffffL) + " )";
    }
}
