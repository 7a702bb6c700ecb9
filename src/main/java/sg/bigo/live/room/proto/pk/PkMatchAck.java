/*
 * Fixed 72-byte binary packet under uri 747907. It pairs this side's ids and region with the
 * peer's uid, room, region and service group, and adds a type, a timestamp and a version. marshall
 * and unmarshall must keep one exact field order, and there are no optional fields. toString
 * formats the fields for logging, with the int fields shown unsigned.
 */
package sg.bigo.live.room.proto.pk;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PkMatchAck implements ProtoPacket {
    public int peerRegionId;
    public int peerServiceGroup;
    public int peerUid;
    public long peerRoomId;
    public long pkId;
    public int regionId;
    public int seqId;
    public long sessionId;
    public int type;
    public long ts;
    public int uid;
    public int version;
    public long roomId;

    @Override // sg.bigo.svcapi.ProtoPacket
    public int uri() {
        return 747907;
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
        // There are eight ints (seqId, uid, peerServiceGroup, regionId, peerUid, peerRegionId,
        // type, version = 32) and five longs (sessionId, pkId, roomId, peerRoomId, ts = 40),
        // giving 72.
        return 72;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // Own and peer fields are interleaved. peerServiceGroup comes before this side's regionId,
        // and peerRegionId comes after peerRoomId. Moving any line here without the matching line
        // in unmarshall shifts every later field.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.sessionId);
        byteBuffer.putLong(this.pkId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.peerServiceGroup);
        byteBuffer.putInt(this.regionId);
        byteBuffer.putInt(this.peerUid);
        byteBuffer.putLong(this.peerRoomId);
        byteBuffer.putInt(this.peerRegionId);
        byteBuffer.putInt(this.type);
        byteBuffer.putLong(this.ts);
        byteBuffer.putInt(this.version);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // version is last and is read unconditionally. A body that ends before it throws
        // BufferUnderflowException on the final getInt.
        this.seqId = byteBuffer.getInt();
        this.sessionId = byteBuffer.getLong();
        this.pkId = byteBuffer.getLong();
        this.uid = byteBuffer.getInt();
        this.roomId = byteBuffer.getLong();
        this.peerServiceGroup = byteBuffer.getInt();
        this.regionId = byteBuffer.getInt();
        this.peerUid = byteBuffer.getInt();
        this.peerRoomId = byteBuffer.getLong();
        this.peerRegionId = byteBuffer.getInt();
        this.type = byteBuffer.getInt();
        this.ts = byteBuffer.getLong();
        this.version = byteBuffer.getInt();
    }

    @Override
    public String toString() {
        // Masking with 0xffffffffL turns each int into its unsigned value. For example, a version
        // of -1 prints as 4294967295.
        return "( seqId:" + (((long) this.seqId) & 0xffffffffL) + ", sessionId:" + this.sessionId + ", pkId:" + this.pkId + ", uid:" + (((long) this.uid) & 0xffffffffL) + ", roomId:" + this.roomId + ", peerUid:" + (0xffffffffL & ((long) this.peerUid)) + ", peerRoomId:" + this.peerRoomId + ", peerServiceGroup:" + (((long) this.peerServiceGroup) & 0xffffffffL) + ", regionId:" + (((long) this.regionId) & 0xffffffffL) + ", peerRegionId:" + (0xffffffffL & ((long) this.peerRegionId)) + ", ts:" + this.ts + ", version:" + (0xffffffffL & ((long) this.version)) + " )";
    }
}
