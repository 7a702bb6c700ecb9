/*
 * Packet under uri 5001 that wraps an opaque byte payload with the sender uid, sequence id, room
 * id and oriUri. Encoding writes fromUid, seqId, roomId and oriUri, then the length-prefixed
 * payload. unmarshall reads in the same order and turns a short buffer into InvalidProtocolData.
 */
package sg.bigo.live.room.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class ChatRoomBroadcastRequest
        implements ProtoPacket {
    public int seqId, fromUid;
    public long roomId;
    public int oriUri;
    public byte payload[];

    @Override
    public int uri() {
        return 5001;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public int size() {
        // The fixed part is 4 + 4 + 8 + 4 = 20 bytes, and ProtoUtils adds the payload's encoded
        // size.
        return ProtoUtils.calcMarshallSize(payload) + 20;
    }

    @Override
    public String toString() {
        // The payload is appended as an array reference, so the text shows its type and hash, not
        // its bytes.
        return "PChatRoomBroadcastReq{fromUid=" + this.fromUid + ",seqId=" + this.seqId + ",roomId=" + this.roomId + ",oriUri=" + this.oriUri + ",payload=" + this.payload + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer result) {
        result.putInt(this.fromUid);
        result.putInt(this.seqId);
        result.putLong(this.roomId);
        result.putInt(this.oriUri);
        ProtoUtils.marshall(result, this.payload);
        return result;
    }

    @Override
    public void unmarshall(ByteBuffer res) throws InvalidProtocolData {
        try {
            this.fromUid = res.getInt();
            this.seqId = res.getInt();
            this.roomId = res.getLong();
            this.oriUri = res.getInt();
            this.payload = ProtoUtils.unMarshallBytes(res);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
