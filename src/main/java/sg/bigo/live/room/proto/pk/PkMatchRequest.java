/*
 * Binary request packet under uri 747651. It carries session, pk, own and peer ids, service group,
 * region, timestamp, version, type and match id, followed by a length-prefixed reserve string.
 * marshall always writes every field. unmarshall requires everything through type and reads
 * matchId and pkReserve only when bytes remain. size adds the string's encoded length to a fixed
 * 68 bytes.
 */
package sg.bigo.live.room.proto.pk;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class PkMatchRequest implements ProtoPacket {
    public long matchId;
    public int peerUid;
    public long pkId;
    public String pkReserve;
    public int regionId;
    public int seqId;
    public int serviceGroup;
    public long sessionId;
    public long ts;
    /**
     * Sent as 0 unless the caller sets it.
     */
    public int type = 0;
    public int uid;
    public int version;

    @Override // sg.bigo.svcapi.ProtoPacket
    public int uri() {
        return 747651;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public int seq() {
        return this.seqId;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void setSeq(int i) {
        this.seqId = i;
    }

    /**
     * Declared apart from the other fields, but marshalled fifth, right after uid.
     */
    public long roomId;

    @Override // sg.bigo.svcapi.ProtoPacket
    public int size() {
        // The fixed 68 bytes are seven ints (seqId, uid, peerUid, serviceGroup, regionId, version,
        // type = 28) plus five longs (sessionId, pkId, roomId, ts, matchId = 40).
        // ProtoUtils.stringSize supplies the reserve string's share.
        return ProtoUtils.stringSize(this.pkReserve) + 68;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.sessionId);
        byteBuffer.putLong(this.pkId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.peerUid);
        byteBuffer.putInt(this.serviceGroup);
        byteBuffer.putInt(this.regionId);
        byteBuffer.putLong(this.ts);
        byteBuffer.putInt(this.version);
        byteBuffer.putInt(this.type);
        byteBuffer.putLong(this.matchId);
        // pkReserve goes last, after matchId, which is the order in which unmarshall probes for
        // optional trailing data.
        ProtoUtils.marshallString(byteBuffer, this.pkReserve);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.seqId = byteBuffer.getInt();
        this.sessionId = byteBuffer.getLong();
        this.pkId = byteBuffer.getLong();
        this.uid = byteBuffer.getInt();
        this.roomId = byteBuffer.getLong();
        this.peerUid = byteBuffer.getInt();
        this.serviceGroup = byteBuffer.getInt();
        this.regionId = byteBuffer.getInt();
        this.ts = byteBuffer.getLong();
        this.version = byteBuffer.getInt();
        this.type = byteBuffer.getInt();
        // The trailing fields are optional. A body ending after type leaves matchId at 0 and
        // pkReserve at null on a new object, while one ending after matchId leaves only pkReserve
        // unset. If one to seven bytes remain here, getLong throws BufferUnderflowException.
        if (byteBuffer.hasRemaining()) {
            this.matchId = byteBuffer.getLong();
        }
        // This is checked only after matchId has been read, so a reserve string is never looked
        // for without a match id before it.
        if (byteBuffer.hasRemaining()) {
            this.pkReserve = ProtoUtils.unmarshallString(byteBuffer);
        }
    }

    @Override
    public String toString() {
        // Int fields print unsigned through the mask. pkReserve prints as the text "null" when it
        // was never read.
        return "( seqId:" + (((long) this.seqId) & 0xffffffffL) + ", sessionId:" + this.sessionId + ", pkId:" + this.pkId + ", uid:" + (((long) this.uid) & 0xffffffffL) + ", roomId:" + this.roomId + ", peerUid:" + (0xffffffffL & ((long) this.peerUid)) + ", serviceGroup:" + (((long) this.serviceGroup) & 0xffffffffL) + ", regionId:" + (((long) this.regionId) & 0xffffffffL) + ", ts:" + this.ts + ", version:" + (0xffffffffL & ((long) this.version)) + ", type:" + (((long) this.type) & 0xffffffffL) + ", matchId:" + this.matchId + ", pkReserve:" + this.pkReserve + " )";
    }
}
