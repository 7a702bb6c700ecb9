/*
 * Small packet pairing a room id with a user id in a fixed 16-byte layout, written and read in the
 * same order, with a short buffer reported as InvalidProtocolData.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class MicRoomIdNotify implements ProtoPacket {

    public int seqId;
    public long roomId; //房间ID
    public int uid; //用户ID

    @Override
    public int size() {
        // 4 for seqId, 8 for roomId and 4 for uid; a field added to marshall must be counted here
        // too.
        return 4 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // All three reads are mandatory; an underflow on any of them ends in the catch below.
            seqId = in.getInt();
            roomId = in.getLong();
            uid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int uri() {
        return 54412;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }
}
