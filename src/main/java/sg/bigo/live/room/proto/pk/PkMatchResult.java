/*
 * Binary packet under uri 1604637 that reports a match outcome. It carries room and sequence ids,
 * this side's and the peer's uids, an order id, a one-byte caller flag, a result code and a
 * string-to-string extra map. marshall and unmarshall share one order that ends with the map. size
 * adds the map's length to a fixed 29 bytes.
 */
package sg.bigo.live.room.proto.pk;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public final class PkMatchResult implements ProtoPacket {
    public byte isCaller;
    public long orderId;
    public int peerUid;
    public int resCode;
    public int roomId;
    public int seqId;
    public int myUid;
    /**
     * Created empty so size and marshall have a map on a new instance. unmarshall then adds
     * decoded entries into this same map.
     */
    public Map<String, String> extra = new HashMap();

    @Override // sg.bigo.svcapi.ProtoPacket
    public int uri() {
        return 1604637;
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
        // The 29 fixed bytes are five ints (roomId, seqId, myUid, peerUid, resCode = 20), orderId
        // (8) and the single isCaller byte (1).
        return ProtoUtils.mapSize(this.extra) + 29;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.roomId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.myUid);
        byteBuffer.putInt(this.peerUid);
        byteBuffer.putLong(this.orderId);
        // isCaller is written as one raw byte between orderId and resCode. Counting 4+4+4+4+8
        // bytes before it, the flag sits at offset 24 and resCode starts at offset 25.
        byteBuffer.put(this.isCaller);
        byteBuffer.putInt(this.resCode);
        ProtoUtils.marshallMap(byteBuffer, this.extra, String.class);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.roomId = byteBuffer.getInt();
        this.seqId = byteBuffer.getInt();
        this.myUid = byteBuffer.getInt();
        this.peerUid = byteBuffer.getInt();
        this.orderId = byteBuffer.getLong();
        // Reads back exactly one byte, keeping resCode aligned at offset 25 as marshall wrote it.
        this.isCaller = byteBuffer.get();
        this.resCode = byteBuffer.getInt();
        ProtoUtils.unmarshallMap(byteBuffer, this.extra, String.class, String.class);
    }

    @Override
    public String toString() {
        // Unlike the packets that mask with 0xffffffffL, this prints ints signed. The int cast
        // prints isCaller as a number, so a byte of 1 shows as 1 rather than as a character.
        return "PCS_PKMatchResult{, myUid=" + this.myUid + ", peerUid=" + this.peerUid + ", orderId=" + this.orderId + ", isCaller=" + ((int) this.isCaller) + ", resCode=" + this.resCode + ", extra=" + this.extra + '}';
    }
}
