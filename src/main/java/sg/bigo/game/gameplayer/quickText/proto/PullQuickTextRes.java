/*
 * Reply to the quick-text pull, under uri 5290: seqId and resCode, then an Integer-keyed string
 * map, then a list of QuickTextInfo records. QuickTextFetcher uses only quickTextInfos, and only
 * when resCode is 200.
 */
package sg.bigo.game.gameplayer.quickText.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class PullQuickTextRes implements ProtoPacket {
    public int seqId;
    public int resCode;
    /**
     * Both collections start empty and are filled in place by unmarshall.
     */
    public Map<Integer, String> quickTextMap = new HashMap<>();
    public List<QuickTextInfo> quickTextInfos = new ArrayList<>();

    @Override
    public int uri() {
        return 5290;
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
        // 8 bytes for seqId and resCode, plus the marshalled sizes of the map and then the list.
        return 8 + ProtoUtils.calcMarshallSize(quickTextMap) + ProtoUtils.calcMarshallSize(quickTextInfos);
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("PCS_PullQuickTextRes");
        sb.append('{');
        sb.append("seqId=").append(seqId);
        sb.append(",resCode=").append(resCode);
        sb.append(",quickText=").append(quickTextMap);
        sb.append(",quickTextInfos=").append(quickTextInfos);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The map comes before the list here and in unmarshall; swapping either side shifts every
        // field that follows.
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        ProtoUtils.marshall(out, quickTextMap, String.class);
        ProtoUtils.marshall(out, quickTextInfos, QuickTextInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            ProtoUtils.unMarshall(in, quickTextMap, Integer.class, String.class);
            ProtoUtils.unMarshall(in, quickTextInfos, QuickTextInfo.class);
        } catch (BufferUnderflowException e) {
            // A short buffer is rethrown as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
