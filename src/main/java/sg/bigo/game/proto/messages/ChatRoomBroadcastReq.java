/*
 * Wire packet asking for a payload to be broadcast to a chat room. marshall writes seqId, roomId,
 * includeSelf, oriUri and then the payload through ProtoUtils, and unmarshall reads them back in
 * that order. For that reason size, marshall and unmarshall must change together.
 */
package sg.bigo.game.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class ChatRoomBroadcastReq implements ProtoPacket {
    public byte includeSelf;
    public int oriUri;
    public byte[] payload;
    public long roomId;
    public int seqId;

    @Override
    public int uri() {
        return 4489;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int sequence) {
        this.seqId = sequence;
    }

    @Override
    public int size() {
        // 17 = 4 (seqId) + 8 (roomId) + 1 (includeSelf) + 4 (oriUri), plus the payload's encoded
        // size.
        return ProtoUtils.calcBytesSize(this.payload) + 17;
    }

    @Override
    public String toString() {
        return "PCS_ChatRoomBroadcastReq{seqId=" + this.seqId + ",roomId=" + this.roomId + ",includeSelf=" + (int) this.includeSelf + ",oriUri=" + this.oriUri + ",payload=" + this.payload + '}';
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        in.putInt(this.seqId);
        in.putLong(this.roomId);
        in.put(this.includeSelf);
        in.putInt(this.oriUri);
        ProtoUtils.marshallBytes(in, this.payload);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            this.seqId = out.getInt();
            this.roomId = out.getLong();
            this.includeSelf = out.get();
            this.oriUri = out.getInt();
            // An underflow at any field becomes InvalidProtocolData; fields read before it keep
            // their new values.
            this.payload = ProtoUtils.unmarshallBytes(out);
        } catch (BufferUnderflowException exception) {
            throw new InvalidProtocolData(exception);
        }
    }
}
