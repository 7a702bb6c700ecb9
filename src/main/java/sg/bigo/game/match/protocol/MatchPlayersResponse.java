/*
 * Reply carrying game-count data: the echoed request id, a result code and a map from game type to
 * MatchInfo2. The two ints come first and the map follows. Each map value is serialized through
 * MatchInfo2's own marshall and unmarshall, so a change to MatchInfo2's layout also changes this
 * packet's layout.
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
 * 查询用户游戏次数信息回复
 */

public class MatchPlayersResponse implements ProtoPacket {

    /**请求id*/
    public int seqId;
    /**错误码*/
    public int resCode;
    /**游戏类型与该游戏对应次数有关的数据信息*/
    public Map<Integer, MatchInfo2> gameCountInfo = new ArrayMap<>();

    @Override
    public int uri() {
        return 6826;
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
        // The size is 8 bytes of header ints plus the map's size, which depends on each MatchInfo2
        // value's own size, including its extras.
        return 4 + 4 + ProtoUtils.calcMarshallSize(gameCountInfo);
    }

    @Override
    public String toString() {
        return "PCS_PullGameCountInfoRes{" +
                "seqId=" + seqId +
                ",resCode=" + resCode +
                ",mGameCountInfo=" + gameCountInfo +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoUtils.marshall(out, gameCountInfo, MatchInfo2.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            ProtoUtils.unMarshall(in, gameCountInfo, Integer.class, MatchInfo2.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
