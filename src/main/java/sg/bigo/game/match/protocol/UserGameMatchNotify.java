/*
 * Notification describing a match outcome: request and match ids, game type, player count, a
 * result code, the set of matched player ids, an invite id and per-team player lists. Five ints
 * lead the packet, followed by the player set, then the long invite id, then the team list, whose
 * elements each serialize through TeamPlayerInfo. size, marshall and unmarshall all follow this
 * order.
 */
package sg.bigo.game.match.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * 游戏匹配通知
 */

public class UserGameMatchNotify implements ProtoPacket {

    public int seqId;
    public int matchSeqId;
    public int gameType;
    public int num;
    public int resCode;
    public Set<Integer> players = new HashSet<>();
    public long inviteId;
    // 队伍信息
    public List<TeamPlayerInfo> vTeamPlayers = new ArrayList<>();

    @Override
    public int uri() {
        return 4010;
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
        // Worked total: five ints give 20 bytes and inviteId gives 8, so the packet is 28 bytes
        // plus the sizes ProtoUtils computes for players and vTeamPlayers.
        return 4 + 4 + 4 + 4 + 4 + ProtoUtils.calcMarshallSize(players) + 8 + ProtoUtils.calcMarshallSize(vTeamPlayers);
    }

    @Override
    public String toString() {
        return "PUserGameMatchNotify{" +
                "seqId=" + seqId +
                ",matchSeqId=" + matchSeqId +
                ",gameType=" + gameType +
                ",num=" + num +
                ",resCode=" + resCode +
                ",players=" + players +
                ",inviteId=" + inviteId +
                ",vTeamPlayers=" + vTeamPlayers +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(matchSeqId);
        out.putInt(gameType);
        out.putInt(num);
        out.putInt(resCode);
        ProtoUtils.marshall(out, players, Integer.class);
        // inviteId sits between the two collections, so its offset depends on how many players
        // were marshalled before it.
        out.putLong(inviteId);
        ProtoUtils.marshall(out, vTeamPlayers, TeamPlayerInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            matchSeqId = in.getInt();
            gameType = in.getInt();
            num = in.getInt();
            resCode = in.getInt();
            ProtoUtils.unMarshall(in, players, Integer.class);
            inviteId = in.getLong();
            // Each team is rebuilt as a TeamPlayerInfo and read into the existing vTeamPlayers
            // list.
            ProtoUtils.unMarshall(in, vTeamPlayers, TeamPlayerInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
