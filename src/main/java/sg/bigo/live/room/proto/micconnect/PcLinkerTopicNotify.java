/*
 * Notification carrying a topic string, a status byte and a result byte for a user in a room. Its
 * wire layout matches GetMicLinkTopicRes field for field (seqId, uid, roomId, status, resCode,
 * topic). Only uri differs, so the two can be told apart by uri but not by content.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class PcLinkerTopicNotify implements ProtoPacket {
    public byte resCode;
    public long roomId;
    public byte status;
    public String topic;
    public int uid;
    public int seqId = 0;

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putLong(this.roomId);
        byteBuffer.put(this.status);
        byteBuffer.put(this.resCode);
        ProtoUtils.marshall(byteBuffer, this.topic);
        return byteBuffer;
    }

    @Override
    public int size() {
        // 18 fixed bytes (4 + 4 + 8 + 1 + 1) plus the encoded topic length; marshall must write
        // exactly this much.
        return ProtoUtils.calcMarshallSize(this.topic) + 18;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.roomId = byteBuffer.getLong();
            this.status = byteBuffer.get();
            this.resCode = byteBuffer.get();
            this.topic = ProtoUtils.unMarshallShortString(byteBuffer);
        } catch (BufferUnderflowException e) {
            // An underflow partway through leaves the fields read before it already overwritten
            // when InvalidProtocolData is thrown.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int uri() {
        return 55692;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int i) {
        this.seqId = i;
    }
}
