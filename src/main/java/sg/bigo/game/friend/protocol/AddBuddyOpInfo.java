/*
 * Carries one add-buddy operation: the peer's uid and name, a timestamp, a status byte, a left
 * message and string extra info. It is written to and read from the binary protocol by marshall
 * and unmarshall, which must keep the same field order. The SerializedName annotations give the
 * snake_case names used when Gson maps it.
 */
package sg.bigo.game.friend.protocol;

import com.google.gson.annotations.SerializedName;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class AddBuddyOpInfo implements ProtoSerializable {
    @SerializedName("extra_info")
    public Map<String, String> extraInfo = new HashMap<>();
    @SerializedName("left_msg")
    public String leftMsg;
    @SerializedName("peer_name")
    public String peerName;
    @SerializedName("peer_uid")
    public int peerUid;
    @SerializedName("status")
    public byte status;
    @SerializedName("ts")
    public int ts;

    @Override
    public int size() {
        // peer uid (4) + ts (4) + status (1), plus the strings and the extra info map
        return ((9 + ProtoUtils.calcMarshallSize(this.peerName)) + ProtoUtils.calcMarshallSize(this.leftMsg)) + ProtoUtils.calcMarshallSize(this.extraInfo);
    }

    @Override
    public String toString() {
        return "AddBuddyOpInfo{peer_uid=" + this.peerUid + ",ts=" + this.ts + ",peer_name=" + this.peerName + ",left_msg=" + this.leftMsg + ",status=" + this.status + ",extra_info=" + this.extraInfo + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // The wire order is peerUid, ts, peerName, leftMsg, status, extraInfo, which differs from
        // the field declaration order. The buffer needs at least size() bytes remaining, or the
        // puts throw BufferOverflowException.
        byteBuffer.putInt(this.peerUid);
        byteBuffer.putInt(this.ts);
        ProtoUtils.marshall(byteBuffer, this.peerName);
        ProtoUtils.marshall(byteBuffer, this.leftMsg);
        byteBuffer.put(this.status);
        ProtoUtils.marshall(byteBuffer, this.extraInfo, String.class);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.peerUid = byteBuffer.getInt();
            this.ts = byteBuffer.getInt();
            this.peerName = ProtoUtils.unMarshallString(byteBuffer);
            this.leftMsg = ProtoUtils.unMarshallString(byteBuffer);
            this.status = byteBuffer.get();
            ProtoUtils.unMarshall(byteBuffer, this.extraInfo, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
