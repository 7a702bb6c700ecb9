/*
 * Reply to the emotion pull, under uri 13994: seqId and resCode as 4-byte ints, followed by a
 * marshalled list of EmotionInfo records.
 */
package sg.bigo.game.gameplayer.quickText.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class PullGameEmotionRes implements ProtoPacket {
    public int seqId;
    public int resCode;
    /**
     * Starts empty and is filled in place by unmarshall; QuickTextFetcher hands this list on only
     * when resCode is 200.
     */
    public ArrayList<EmotionInfo> emotionInfos = new ArrayList<>();

    @Override
    public int uri() {
        return 13994;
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
        // 8 bytes for the two ints, plus whatever ProtoUtils counts for the list.
        return 8 + ProtoUtils.calcMarshallSize(emotionInfos);
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("PCS_PullGameEmotionRes");
        sb.append('{');
        sb.append("seqId=").append(seqId);
        sb.append(",resCode=").append(resCode);
        sb.append(",vEmotionInfo=").append(emotionInfos);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        ProtoUtils.marshall(out, emotionInfos, EmotionInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            ProtoUtils.unMarshall(in, emotionInfos, EmotionInfo.class);
        } catch (BufferUnderflowException e) {
            // A short buffer is rethrown as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
