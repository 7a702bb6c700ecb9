/*
 * Serializable holder of per-game match tip texts keyed by integer, used as the value type of the
 * tips reply map. Its wire form is tipsMap alone, so size, marshall and unmarshall all delegate to
 * ProtoUtils for that one map.
 */
package sg.bigo.game.match.protocol;

import android.support.v4.util.ArrayMap;

import com.google.gson.annotations.SerializedName;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * 游戏匹配提示信息
 */

public class MatchInfo implements ProtoSerializable {

    @SerializedName("tipsMap")
    public Map<Integer, String> tipsMap = new ArrayMap<>();

    @Override
    public int size() {
        return ProtoUtils.calcMarshallSize(tipsMap);
    }

    @Override
    public String toString() {
        return "GameMatchTips{" +
                "tipsMap=" + tipsMap +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoUtils.marshall(out, tipsMap, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Entries are read with Integer keys and String values into the existing tipsMap
            // instance.
            ProtoUtils.unMarshall(in, tipsMap, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
