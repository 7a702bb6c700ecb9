/*
 * Request packet for a game type's quick texts, under uri 5034, carrying the sequence id, a
 * language code and the game type.
 */
package sg.bigo.game.gameplayer.quickText.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class PullQuickTextReq implements ProtoPacket {
    public int seqId;
    public String language;
    public int gameType;

    @Override
    public int uri() {
        return 5034;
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
        // 8 bytes for the two ints, plus the marshalled size of the language string.
        return 8 + ProtoUtils.calcMarshallSize(language);
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("PCS_PullQuickTextReq");
        sb.append('{');
        sb.append("seqId=").append(seqId);
        sb.append(",language=").append(language);
        sb.append(",gameType=").append(gameType);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The string sits between the two ints on the wire, so unmarshall must read seqId,
        // language, then gameType in exactly this order.
        out.putInt(this.seqId);
        ProtoUtils.marshall(out, this.language);
        out.putInt(this.gameType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.language = ProtoUtils.unMarshallString(in);
            this.gameType = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
