/*
 * Response to the emotion pull: a sequence id, a result code and a list of EmotionInfo records.
 * EmotionInfo.class is passed to ProtoUtils so it knows the element type of the list.
 */
package sg.bigo.game.gameplayer.quickText.emotion;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class PullEmotionRes implements ProtoPacket {

    public int seqId;
    /**
     * EmotionManager treats only 200 as success and returns the list only then.
     */
    public int resCode;
    public ArrayList<EmotionInfo> emotionList = new ArrayList<>();

    @Override
    public int uri() {
        return 13994;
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
        // The 8 is seqId plus resCode, two 4-byte ints. The list size comes from ProtoUtils, which
        // also accounts for each EmotionInfo.
        return (ProtoUtils.calcMarshallSize(emotionList) + 8);
    }

    @Override
    public String toString() {
        return "PCS_PullGameEmotionRes{seqId=" + this.seqId + ",resCode=" + this.resCode + ",vEmotionInfo=" + emotionList + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.resCode);
        ProtoUtils.marshall(byteBuffer, emotionList, EmotionInfo.class);
        return byteBuffer;
    }


    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
            // Decodes into the existing emotionList instance in place rather than assigning a new
            // list.
            ProtoUtils.unMarshall(byteBuffer, emotionList, EmotionInfo.class);

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
