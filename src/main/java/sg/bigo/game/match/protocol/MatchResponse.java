/*
 * Reply to the tips request: the echoed request id, a result code and a map from game type to
 * MatchInfo, whose own tipsMap holds the tip texts. Two ints precede the map on the wire, and each
 * map value is marshalled by MatchInfo itself.
 */
package sg.bigo.game.match.protocol;

import android.support.v4.util.ArrayMap;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Map;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * 请求各种游戏的提示信息回复
 */

public class MatchResponse implements ProtoPacket {

    /**请求id*/
    public int seqId;
    /**错误码*/
    public int resCode;
    /**游戏类型与该游戏对应的提示信息*/
    public Map<Integer, MatchInfo> gameTips = new ArrayMap<>();

    @Override
    public int uri() {
        return 13226;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int i) {
        seqId = i;
    }

    @Override
    public int size() {
        // The size is 8 bytes for seqId and resCode plus the map's size, which depends on each
        // MatchInfo value's marshalled size.
        return 4 + 4 + ProtoUtils.calcMarshallSize(gameTips);
    }

    @Override
    public String toString() {
        return "PCS_PullGameTipsRes{" +
                "seqId=" + seqId +
                ",resCode=" + resCode +
                ",mGameTips=" + gameTips +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoUtils.marshall(out, gameTips, MatchInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            // Keys are read as Integer, and values are rebuilt as MatchInfo objects into the
            // existing gameTips map.
            ProtoUtils.unMarshall(in, gameTips, Integer.class, MatchInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
