/*
 * One user's entry inside invite status packets: uid, a role byte, a status byte and string
 * extras, encoded in that order with a 6-byte fixed part ahead of the map. The SerializedName
 * annotations fix the JSON keys Gson uses for each field.
 */
package sg.bigo.game.invitingfriend.protocol;

import com.google.gson.annotations.SerializedName;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class GameUserStatusInfo implements ProtoSerializable {
    @SerializedName("uid") public int uid;
    @SerializedName("role") public byte role;
    @SerializedName("status") public byte status;
    /**
     * The JSON key is mExtras, not extras, so JSON read into this class must use that key for Gson
     * to fill the map.
     */
    @SerializedName("mExtras") public Map<String, String> extras = new HashMap<>();

    public GameUserStatusInfo() {
    }

    @Override
    public int size() {
        // uid takes 4 bytes, role 1 and status 1, and the encoded map follows.
        return 4 + 1 + 1 + ProtoUtils.calcMapSize(this.extras);
    }

    @Override
    public String toString() {
        return "GameUserStatusInfo{" +
                "uid=" + uid +
                ",role=" + role +
                ",status=" + status +
                ",extras=" + extras +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(uid);
        buf.put(role);
        buf.put(status);
        ProtoUtils.marshallMap(buf, extras, String.class);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            uid = buf.getInt();
            // Java bytes are signed, so role or status values above 127 read back as negative
            // numbers.
            role = buf.get();
            status = buf.get();
            ProtoUtils.unmarshallMap(buf, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
