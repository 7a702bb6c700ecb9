/*
 * Holds one buddy's uid, status byte, app id and string extra info, and converts it to and from
 * the binary protocol in a fixed field order.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class BuddyInfo implements ProtoSerializable {
    public int appId;
    public Map<String, String> extraInfo = new HashMap<>();
    public byte status;
    public int uid;

    @Override
    public int size() {
        // uid (4) + status (1) + appId (4), followed by the extra info map
        return 9 + ProtoUtils.calcMarshallSize(this.extraInfo);
    }

    @Override
    public String toString() {
        return "BuddyInfo{uid=" + this.uid + ",status=" + this.status + ",appId=" + this.appId + ",extra_info=" + this.extraInfo + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // The wire order is uid, status, appId, extraInfo, so the single status byte sits between
        // the two ints; unmarshall must mirror this order.
        byteBuffer.putInt(this.uid);
        byteBuffer.put(this.status);
        byteBuffer.putInt(this.appId);
        ProtoUtils.marshall(byteBuffer, this.extraInfo, String.class);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.uid = byteBuffer.getInt();
            this.status = byteBuffer.get();
            this.appId = byteBuffer.getInt();
            ProtoUtils.unMarshall(byteBuffer, this.extraInfo, String.class, String.class);
        } catch (BufferUnderflowException e) {
            // A truncated buffer becomes InvalidProtocolData, and fields read before it keep their
            // values.
            throw new InvalidProtocolData(e);
        }
    }
}
