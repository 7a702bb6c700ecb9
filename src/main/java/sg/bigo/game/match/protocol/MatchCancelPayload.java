/*
 * Request packet that cancels a game match, carrying request and transaction ids, the game type,
 * player count, the id of the match to cancel and a string map of extra fields. marshall writes
 * these in one fixed order, unmarshall reads that same order back, and size reports the byte count
 * marshall produces. A change to any one of the three has to be mirrored in the other two.
 */
package sg.bigo.game.match.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * 取消匹配请求
 */

public class MatchCancelPayload implements ProtoPacket {

    /**请求id*/
    public int seqId;
    /**事务id*/
    public long transId;
    /**游戏类型*/
    public int gameType;
    /**人数*/
    public int num;
    /**匹配id*/
    public int matchSeqId;
    /** 扩展字段 */
    public Map<String, String> extras = new HashMap<>();

    @Override
    public int uri() {
        return 3498;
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
        // The fixed part is 24 bytes: seqId 4, transId 8, and three more ints 12. The extras map
        // adds whatever ProtoUtils computes for its current contents.
        return 4 + 8 + 4 + 4 + 4 + ProtoUtils.calcMarshallSize(extras);
    }

    @Override
    public String toString() {
        return "PCS_CancelGameMatchReq{" +
                "seqId=" + seqId +
                ",transId=" + transId +
                ",matchSeqId=" + matchSeqId +
                ",gameType=" + gameType +
                ",mExtras=" + extras +
                ",num=" + num +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(transId);
        // matchSeqId goes on the wire before gameType and num, which differs from the field
        // declaration order; unmarshall reads it in this same position.
        out.putInt(matchSeqId);
        out.putInt(gameType);
        out.putInt(num);
        ProtoUtils.marshall(out, extras, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            transId = in.getLong();
            matchSeqId = in.getInt();
            gameType = in.getInt();
            num = in.getInt();
            ProtoUtils.unMarshall(in, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
