/*
 * Request packet asking for the emotion list. It carries a sequence id, an OS type and the app
 * version code as three ints.
 */
package sg.bigo.game.gameplayer.quickText.emotion;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PullEmotionReq implements ProtoPacket {

    public int seqId;
    /**
     * Defaults to 1; EmotionManager never changes it before sending.
     */
    public int osType = 1;
    public int appVersion;

    @Override
    public int uri() {
        return 13738;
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
        // Three 4-byte ints give 4 + 4 + 4 = 12, matching marshall. Adding a field means updating
        // this count too.
        return 12;
    }

    @Override
    public String toString() {
        return "PCS_PullGameEmotionReq{seqId=" + this.seqId + ",osType=" + this.osType + ",appVersion=" + this.appVersion + "}";
    }


    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // The order seqId, osType, appVersion must stay identical to the reads in unmarshall.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.osType);
        byteBuffer.putInt(this.appVersion);
        return byteBuffer;
    }


    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.osType = byteBuffer.getInt();
            this.appVersion = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
