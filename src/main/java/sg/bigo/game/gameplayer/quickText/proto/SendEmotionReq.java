/*
 * Packet that sends an emotion to a room, under uri 14250, laid out like QuickChatReq with
 * emotionId in place of the quick text type.
 */
package sg.bigo.game.gameplayer.quickText.proto;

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

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public int size() {
        // 16 bytes: two 4-byte ints around the 8-byte long roomId.
        return 16;
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("PCS_SendGameEmotionReq");
        sb.append('{');
        sb.append("seqId=").append(seqId);
        sb.append(",roomId=").append(roomId);
        sb.append(",emotionId=").append(emotionId);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // seqId, roomId, emotionId is the wire order that unmarshall reads back.
        out.putInt(this.seqId);
        out.putLong(this.roomId);
        out.putInt(this.emotionId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.roomId = in.getLong();
            this.emotionId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
