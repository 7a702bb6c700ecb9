/*
 * Request that starts matchmaking for one game, carrying a transaction id, game type, desired
 * player count, bet, client OS and app version, string extras, match type, an invite id and the
 * set of partner user ids. marshall writes every field in one fixed sequence and unmarshall
 * consumes the identical sequence. size adds up the same widths, so inserting or reordering a
 * field means editing all three together.
 */
package sg.bigo.game.match.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * 开始匹配请求
 */

public class MatchStartPayload implements ProtoPacket {

    /**请求id*/
    public int seqId;
    /**事务id*/
    public long transId;
    /**要匹配的游戏类型*/
    public int gameType;
    /**要匹配的人数*/
    public int num;
    /**投注大小*/
    public int bet;
    /**操作系统*/
    public int osType;
    /**app版本*/
    public int appVersion;
    /** 扩展字段 */
    public Map<String, String> extras = new HashMap<>();
    /**匹配类型*/
    public int matchType;
    /**邀约id*/
    public long inviteId;
    /**同伴id列表*/
    public Set<Integer> partners = new HashSet<>();

    @Override
    public int uri() {
        return 2986;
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
        // Worked total: the ints and longs before extras come to 4+8+4+4+4+4+4 = 32 bytes, and
        // matchType plus inviteId after it add 12. The packet is therefore 44 bytes plus the
        // marshalled sizes of extras and partners.
        return 4 + 8 + 4 + 4 + 4 + 4 + 4 + ProtoUtils.calcMarshallSize(extras) + 4 + 8 + ProtoUtils.calcMarshallSize(partners);
    }

    @Override
    public String toString() {
        return "PCS_GameMatchReq{" +
                "seqId=" + seqId +
                ",transId=" + transId +
                ",gameType=" + gameType +
                ",num=" + num +
                ",bet=" + bet +
                ",osType=" + osType +
                ",appVersion=" + appVersion +
                ",mExtras=" + extras +
                ",matchType=" + matchType +
                ",inviteId=" + inviteId +
                ",partners=" + partners +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(transId);
        out.putInt(gameType);
        out.putInt(num);
        out.putInt(bet);
        out.putInt(osType);
        out.putInt(appVersion);
        ProtoUtils.marshall(out, extras, String.class);
        // matchType and inviteId follow the variable-length extras map, so a reader can reach them
        // only after decoding the whole map.
        out.putInt(matchType);
        out.putLong(inviteId);
        ProtoUtils.marshall(out, partners, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            transId = in.getLong();
            gameType = in.getInt();
            num = in.getInt();
            bet = in.getInt();
            osType = in.getInt();
            appVersion = in.getInt();
            ProtoUtils.unMarshall(in, extras, String.class, String.class);
            matchType = in.getInt();
            inviteId = in.getLong();
            // partners is last on the wire. A buffer that ends before it underflows, and that
            // underflow becomes InvalidProtocolData below.
            ProtoUtils.unMarshall(in, partners, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
