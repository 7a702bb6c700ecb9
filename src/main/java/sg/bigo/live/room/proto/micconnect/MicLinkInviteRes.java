/*
 * Result packet for a mic-link invite: the shared invite header followed by a one-byte opRes. All
 * eight fields are written and read in one order with nothing optional, giving a constant size.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class MicLinkInviteRes implements ProtoPacket {

    public int seqId;
    public int sessionId;
    public long roomId;
    public int fromUid;
    public int targetUid;
    public byte protoMicType; //上麦类型
    public short micNum;
    public byte opRes; //返回代码

    @Override
    public int uri() {
        return 1420;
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
        // 4+4+8+4+4+1+2+1 = 28 bytes, matching the eight puts in marshall.
        return 4 + 4 + 8 + 4 + 4 + 1 + 2 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Writes advance out's position; out needs 28 bytes remaining or ByteBuffer throws
        // BufferOverflowException.
        out.putInt(seqId);
        out.putInt(sessionId);
        out.putLong(roomId);
        out.putInt(fromUid);
        out.putInt(targetUid);
        out.put(protoMicType);
        out.putShort(micNum);
        out.put(opRes);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // There is no catch here, so a message shorter than 28 bytes throws
        // BufferUnderflowException straight from ByteBuffer.
        seqId = in.getInt();
        sessionId = in.getInt();
        roomId = in.getLong();
        fromUid = in.getInt();
        targetUid = in.getInt();
        protoMicType = in.get();
        micNum = in.getShort();
        opRes = in.get();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[PCS_MicLinkInviteRes]").append(" seqId:").append(seqId).append(" sessionId:").append(sessionId)
                .append(" roomId:").append(roomId).append(" fromUid:").append(fromUid).append(" targetUid:").append
                (targetUid)
                .append(" protoMicType:").append(protoMicType)
                .append(" micNum:").append(micNum)
                .append(" opRes:").append(opRes);
        return builder.toString();
    }
}
