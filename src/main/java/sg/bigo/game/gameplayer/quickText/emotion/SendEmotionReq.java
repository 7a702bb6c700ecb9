/*
 * Packet that sends one emotion id to a room. It writes seqId, roomId and emotionId in that order,
 * 16 bytes in total.
 */
package sg.bigo.game.gameplayer.quickText.emotion;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class SendEmotionReq implements ProtoPacket {

    public int seqId;
    public long roomId;
    public int emotionId;

    @Override
    public int uri() {
        return 14250;
    }

    @Override /* sg.bigo.svcapi.ProtoPacket */
    public int seq() {
        return this.seqId;
    }

    @Override /* sg.bigo.svcapi.ProtoPacket */
    public void setSeq(int i) {
        this.seqId = i;
    }

    @Override
    public int size() {
        // 4 for seqId, plus 8 for the long roomId, plus 4 for emotionId, gives 16.
        return 16;
    }

    @Override
    public String toString() {
        return "PCS_SendGameEmotionReq{seqId=" + this.seqId + ",roomId=" + this.roomId + ",emotionId=" + this.emotionId + "}";
    }


    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        // The long sits between the two ints, so unmarshall must read an int, a long, then an int
        // in this same order.
        byteBuffer.putLong(this.roomId);
        byteBuffer.putInt(this.emotionId);
        return byteBuffer;
    }


    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.roomId = byteBuffer.getLong();
            this.emotionId = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
