/*
 * Response packet carrying a room id, the room owner's uid and a second uid named pcUid, in a
 * fixed 20-byte layout (4+8+4+4). marshall and unmarshall share one field order, and a short
 * buffer during decoding is reported as InvalidProtocolData.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class NotifyPCRoomIdRes implements ProtoPacket {

    public int seqId;
    public long roomId;  //房间id
    public int roomOwnerUid;
    public int pcUid;

    @Override
    public int uri() {
        return 726403;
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
        return 4 + 8 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // out needs 20 bytes remaining, which size() reports, or ByteBuffer throws
        // BufferOverflowException.
        out.putInt(seqId);
        out.putLong(roomId);
        out.putInt(roomOwnerUid);
        out.putInt(pcUid);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            roomId = in.getLong();
            roomOwnerUid = in.getInt();
            pcUid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // pcUid is masked with 0xFFFFFFFFL so it prints unsigned (for example, -2 prints as
        // 4294967294), while roomOwnerUid is printed as a signed int.
        builder.append("[PCS_NotifyPCRoomIdRes]").append(" seqId:").append(seqId)
                .append(" roomId:").append(roomId)
                .append(" roomOwnerUid:").append(roomOwnerUid)
                .append(" pcUid:").append(pcUid &
                0xFFFFFFFFL);
        return builder.toString();
    }
}
