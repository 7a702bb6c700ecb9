/*
 * Acknowledgement for the invite confirmation, with a fixed layout of the shared invite header
 * plus a one-byte result code. marshall and unmarshall use the same order and have no optional
 * fields, so every byte must be present on input.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class MicLinkInviteConfirmAck implements ProtoPacket {

    public int seqId;
    public int sessionId;
    public long roomId;  //房间id
    public int fromUid;
    public int targetUid;
    public byte protoMicType; //上麦类型
    public short micNum;
    public byte resCode; //返回代码

    @Override
    public int uri() {
        return 1164;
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
        // 4+4+8+4+4+1+2+1 = 28 bytes; any field added to marshall must also be counted here so
        // that callers allocate enough space.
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
        out.put(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // All reads are unconditional and uncaught, so a message shorter than 28 bytes raises
        // BufferUnderflowException from ByteBuffer.
        seqId = in.getInt();
        sessionId = in.getInt();
        roomId = in.getLong();
        fromUid = in.getInt();
        targetUid = in.getInt();
        protoMicType = in.get();
        micNum = in.getShort();
        resCode = in.get();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[PCS_MicLinkInviteConfirmAck]").append(" seqId:").append(seqId).append(" sessionId:")
                .append(sessionId)
                .append(" roomId:").append(roomId).append(" fromUid:").append(fromUid).append(" targetUid:").append
                (targetUid)
                .append(" protoMicType:").append(protoMicType)
                .append(" micNum:").append(micNum)
                .append(" resCode:").append(resCode);
        return builder.toString();
    }
}
