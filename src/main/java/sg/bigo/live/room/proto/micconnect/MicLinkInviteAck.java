/*
 * Binary packet that answers a mic-link invite. marshall writes nine fields into the caller's
 * ByteBuffer in a fixed order, and unmarshall reads them back in that same order, so size,
 * marshall and unmarshall must change together. The trailing ts is decoded only when bytes remain
 * after resCode. A truncated buffer is reported as InvalidProtocolData rather than as a raw
 * underflow.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class MicLinkInviteAck implements ProtoPacket {

    /**
     * seq() returns this field and setSeq replaces it, so the transport's sequence number is the
     * first int on the wire.
     */
    public int seqId;
    public int sessionId;
    public long roomId;  //房间id
    public int fromUid;
    public int targetUid;
    public byte protoMicType; //上麦类型
    public short micNum;
    public byte resCode; //返回代码
    public long ts;

    @Override
    public int uri() {
        // Constant message identifier; it does not depend on any field value.
        return 652;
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
        // Field widths in marshall order: 4+4+8+4+4+1+2+1+8 = 36 bytes, which covers the ts that
        // marshall always writes.
        return 4 + 4 + 8 + 4 + 4 + 1 + 2 + 1 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Each put starts at the buffer's current position and advances it; with fewer than size()
        // bytes remaining, ByteBuffer throws BufferOverflowException.
        out.putInt(seqId);
        out.putInt(sessionId);
        out.putLong(roomId);
        out.putInt(fromUid);
        out.putInt(targetUid);
        out.put(protoMicType);
        out.putShort(micNum);
        out.put(resCode);
        out.putLong(ts);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            sessionId = in.getInt();
            roomId = in.getLong();
            fromUid = in.getInt();
            targetUid = in.getInt();
            protoMicType = in.get();
            micNum = in.getShort();
            resCode = in.get();
            // A message that ends right after resCode still decodes, and ts keeps its current
            // value (0 on a new object).
            if (in.remaining() > 0) {
                ts = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[PCS_MicLinkInviteAck]").append(" seqId:").append(seqId).append(" sessionId:").append(sessionId)
                .append(" roomId:").append(roomId).append(" fromUid:").append(fromUid).append(" targetUid:").append
                (targetUid)
                .append(" protoMicType:").append(protoMicType).append(" micNum:").append(micNum)
                .append(" resCode:").append(resCode)
                .append(" ts:").append(ts);
        return builder.toString();
    }
}
