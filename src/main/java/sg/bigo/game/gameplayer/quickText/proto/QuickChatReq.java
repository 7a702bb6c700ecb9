/*
 * Packet that sends a quick text to a room, under uri 5546, as seqId, roomId and quickTextType.
 */
package sg.bigo.game.gameplayer.quickText.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class QuickChatReq implements ProtoPacket {
    public int seqId;
    public long roomId;
    public int quickTextType;

    @Override
    public int uri() {
        return 5546;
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
        // 16 bytes: two 4-byte ints and the 8-byte long roomId.
        return 16;
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("PCS_QuickChatReq");
        sb.append('{');
        sb.append("seqId=").append(seqId);
        sb.append(",roomId=").append(roomId);
        sb.append(",quickTextType=").append(quickTextType);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The long sits between the two ints; unmarshall reads them back in this same order, and
        // size must change with any added field.
        out.putInt(this.seqId);
        out.putLong(this.roomId);
        out.putInt(this.quickTextType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.roomId = in.getLong();
            this.quickTextType = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
