/*
 * Game-start push packet carrying a room id, a reward total, the player list, an interval value
 * and three Integer-keyed maps: chick configs, speeds and wait times. Its byte layout is set by
 * the matching order in marshall and unmarshall, and size must add up the same parts.
 * GameStartPushCallback reads playerInfo, flockSpeed, waitTime, interval and gameRoomId from it.
 */
package sg.bigo.game.gameplayer.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class ChickFightStartNotify implements ProtoPacket {
    /**
     * The collections start empty so unmarshall can fill them in place. A packet built without
     * data marshals as empty collections rather than failing on null.
     */
    public Map<Integer, ChickenConfig> chickAttributes = new HashMap();
    public Map<Integer, Long> flockSpeed = new HashMap();
    public long gameRoomId;
    public int interval;
    public List<ChickFightPlayerInfo> playerInfo = new ArrayList();
    public int seqId;
    public int totalRewardCoins;
    public Map<Integer, Integer> waitTime = new HashMap();

    @Override
    public int uri() {
        // This fixed URI is how the protocol layer tells this message type apart from the others.
        return 38570;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public int size() {
        // The fixed part is 4 for seqId, 8 for gameRoomId, 4 for totalRewardCoins and 4 for
        // interval, or 20 bytes. The player list and the three maps add their ProtoUtils sizes on
        // top.
        return (((((((4 + 8) + 4) + ProtoUtils.calcMarshallSize(this.playerInfo)) + 4) + ProtoUtils.calcMarshallSize(this.chickAttributes)) + ProtoUtils.calcMarshallSize(this.flockSpeed)) + ProtoUtils.calcMarshallSize(this.waitTime));
    }

    @Override
    public String toString() {
        return "PChickFightStartNotify{seqId=" + this.seqId + ",gameRoomId=" + this.gameRoomId + ",totalRewardCoins=" + this.totalRewardCoins + ",playerInfo=" + this.playerInfo + ",interval=" + this.interval + ",chickAttributes=" + this.chickAttributes + ",flockSpeed=" + this.flockSpeed + ",waitTime=" + this.waitTime + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putLong(this.gameRoomId);
        out.putInt(this.totalRewardCoins);
        // interval is written between the player list and the maps. Its position here, not the
        // field declaration, sets where it sits on the wire.
        ProtoUtils.marshall(out, this.playerInfo, ChickFightPlayerInfo.class);
        out.putInt(this.interval);
        ProtoUtils.marshall(out, this.chickAttributes, ChickenConfig.class);
        ProtoUtils.marshall(out, this.flockSpeed, Long.class);
        ProtoUtils.marshall(out, this.waitTime, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.gameRoomId = in.getLong();
            this.totalRewardCoins = in.getInt();
            ProtoUtils.unMarshall(in, this.playerInfo, ChickFightPlayerInfo.class);
            this.interval = in.getInt();
            // Each map is read with Integer keys. The values are ChickenConfig, Long and Integer,
            // in the same order the maps were written.
            ProtoUtils.unMarshall(in, this.chickAttributes, Integer.class, ChickenConfig.class);
            ProtoUtils.unMarshall(in, this.flockSpeed, Integer.class, Long.class);
            ProtoUtils.unMarshall(in, this.waitTime, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
