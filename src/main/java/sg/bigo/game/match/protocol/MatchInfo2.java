/*
 * Per-game play counts (victories and total games) plus a string extras map, used as the value
 * type in the game-count reply map. The wire order is victoryCount, totalCount, extras. The
 * @SerializedName annotations set the Gson field names, which are independent of this binary
 * layout.
 */
package sg.bigo.game.match.protocol;

import com.google.gson.annotations.SerializedName;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * 游戏次数信息
 */

public class MatchInfo2 implements ProtoSerializable {

    @SerializedName("victoryCount")
    public int victoryCount;
    @SerializedName("totalCount")
    public int totalCount;
    @SerializedName("extras")
    public Map<String, String> extras = new HashMap<>();

    @Override
    public int size() {
        // The two ints contribute 8 bytes and the rest is the extras map's marshalled size as
        // computed by ProtoUtils. This sum must change whenever marshall gains or loses a field.
        return 4 + 4 + ProtoUtils.calcMarshallSize(extras);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GameCountInfo{");
        builder.append("victoryCount=").append(victoryCount);
        builder.append(",totalCount=").append(totalCount);
        builder.append(",extras=").append(extras);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(victoryCount);
        out.putInt(totalCount);
        ProtoUtils.marshall(out, extras, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            victoryCount = in.getInt();
            totalCount = in.getInt();
            ProtoUtils.unMarshall(in, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
