/*
 * Request to switch a user's mic type in a room, encoded as a fixed 17-byte record (4+8+4+1) whose
 * last byte is the protoMicType bit field. marshall and unmarshall use the same order with nothing
 * optional.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class MicTypeSwitchReq implements ProtoPacket {

    public int seqId;
    public long roomId;  //房间id
    public int uid;
    /**
     * MicUserStatusTimeV2 builds and reads this byte with the same bit positions.
     */
    public byte protoMicType; // bit0上麦缺席，bit1跨房麦形态

    @Override
    public int uri() {
        return 3468;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public int size() {
        return 4 + 8 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        out.putInt(uid);
        out.put(protoMicType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // No catch: a buffer shorter than 17 bytes throws BufferUnderflowException from
        // ByteBuffer.
        seqId = in.getInt();
        roomId = in.getLong();
        uid = in.getInt();
        protoMicType = in.get();

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[PCS_MicTypeSwitchReq]")
                .append(" seqId:").append(seqId)
                .append(" roomId:").append(roomId)
                .append(" uid:").append(uid)
                .append(" protoMicType:").append(protoMicType);
        return builder.toString();
    }
}
