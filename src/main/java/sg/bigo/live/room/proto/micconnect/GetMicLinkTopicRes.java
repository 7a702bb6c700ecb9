/*
 * Carries a reply holding a topic string plus a status byte and a result byte for a user in a
 * room, encoded for the ProtoPacket transport. marshall and unmarshall walk the same order: seqId,
 * uid, roomId, status, resCode, then topic. size must agree with what marshall writes so a buffer
 * of the right length can be allocated first. seq and setSeq both read and write seqId, which is
 * also the first int on the wire.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class GetMicLinkTopicRes implements ProtoPacket {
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
        // The fixed part is 4 (seqId) + 4 (uid) + 8 (roomId) + 1 (status) + 1 (resCode) = 18
        // bytes, and the topic's encoded length is added on top.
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
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int uri() {
        return 56460;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int i) {
        this.seqId = i;
    }

    public String toString() {
        return "PCS_GetMicLinkTopicRes{seqId=" + this.seqId + ", uid=" + this.uid + ", roomId=" + this.roomId + ", status=" + ((int) this.status) + ", resCode=" + ((int) this.resCode) + ", topic='" + this.topic + "'}";
    }
}
