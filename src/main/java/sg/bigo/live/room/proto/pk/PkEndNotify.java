/*
 * Fixed-layout binary packet under uri 748163. It carries session, pk, own and peer ids, a region
 * id, a timestamp and a result code. marshall and unmarshall walk the fields in one order that
 * must stay identical in both: seqId, sessionId, pkId, uid, roomId, regionId, peerUid, peerRoomId,
 * ts, resCode. toString formats the fields for logging.
 */
package sg.bigo.live.room.proto.pk;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PkEndNotify implements ProtoPacket {
    public int peerUid;
    public long peerRoomId;
    public long pkId;
    public int regionId;
    public int resCode = 0;
    public int seqId;
    public long sessionId;
    public long ts;
    public int uid;
    public long roomId;

    @Override // sg.bigo.svcapi.ProtoPacket
    public int uri() {
        return 748163;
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
        // There are five 4-byte ints (seqId, uid, regionId, peerUid, resCode = 20) and five 8-byte
        // longs (sessionId, pkId, roomId, peerRoomId, ts = 40), giving 60.
        return 60;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // regionId sits between roomId and peerUid. Apart from that field, the layout matches
        // PkResultNotify, which is 4 bytes shorter.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.sessionId);
        byteBuffer.putLong(this.pkId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.regionId);
        byteBuffer.putInt(this.peerUid);
        byteBuffer.putLong(this.peerRoomId);
        byteBuffer.putLong(this.ts);
        byteBuffer.putInt(this.resCode);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // All ten fields are required. A short body throws BufferUnderflowException instead of
        // leaving later fields at their defaults.
        this.seqId = byteBuffer.getInt();
        this.sessionId = byteBuffer.getLong();
        this.pkId = byteBuffer.getLong();
        this.uid = byteBuffer.getInt();
        this.roomId = byteBuffer.getLong();
        this.regionId = byteBuffer.getInt();
        this.peerUid = byteBuffer.getInt();
        this.peerRoomId = byteBuffer.getLong();
        this.ts = byteBuffer.getLong();
        this.resCode = byteBuffer.getInt();
    }

    @Override
    public String toString() {
        // Masking with 0xffffffffL prints the int fields as unsigned 32-bit values, so a uid of -1
        // prints as 4294967295. The long fields print signed.
        return "( seqId:" + (((long) this.seqId) & 0xffffffffL) + ", sessionId:" + this.sessionId + ", pkId:" + this.pkId + ", uid:" + (((long) this.uid) & 0xffffffffL) + ", roomId:" + this.roomId + ", peerUid:" + (0xffffffffL & ((long) this.peerUid)) + ", peerRoomId:" + this.peerRoomId + ", regionId:" + (0xffffffffL & ((long) this.regionId)) + ", ts:" + this.ts + ", resCode:" + (0xffffffffL & ((long) this.resCode)) + " )";
    }
}
