/*
 * Request packet for the emotion list, sent under uri 13738 as three 4-byte ints: seqId, osType
 * and appVersion.
 */
package sg.bigo.game.gameplayer.quickText.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PullGameEmotionReq implements ProtoPacket {
    public int seqId;
    /**
     * Defaults to 1 and is sent as is unless a caller changes it.
     */
    public int osType = 1;
    public int appVersion;

    @Override
    public int uri() {
        return 13738;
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
        // Fixed at 12 bytes, since all three fields are ints.
        return 12;
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("PCS_PullGameEmotionReq");
        sb.append('{');
        sb.append("seqId=").append(seqId);
        sb.append(",osType=").append(osType);
        sb.append(",appVersion=").append(appVersion);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // This order must match unmarshall; seqId is also the value that seq() and setSeq() read
        // and write.
        out.putInt(this.seqId);
        out.putInt(this.osType);
        out.putInt(this.appVersion);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.osType = in.getInt();
            this.appVersion = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
