/*
 * Mic-link invite request. A fixed header is followed by a timestamp, a version byte and an int
 * invite type. marshall always writes all ten fields. unmarshall reads each of the last three only
 * while bytes remain, so messages that stop after micNum, ts or version still decode. An underflow
 * in the middle of a field is turned into InvalidProtocolData.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class MicLinkInviteRequest implements ProtoPacket {

    public int seqId;
    public int sessionId;
    public long roomId;  //房间id
    public int fromUid;
    public int targetUid;
    public byte protoMicType; //上麦类型
    public short micNum;
    public long ts;
    /**
     * When an incoming message has no version byte, unmarshall leaves this field at the value
     * already held, which is 1 on a new object rather than 0.
     */
    public byte version = 1; // 版本,初始为1
    public int inviteType; // 邀请类型

    @Override
    public int uri() {
        return 396;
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
        // 4+4+8+4+4+1+2 header bytes plus 8 for ts, 1 for version and 4 for inviteType = 40 bytes.
        return 4 + 4 + 8 + 4 + 4 + 1 + 2 + 8 + 1 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(sessionId);
        out.putLong(roomId);
        out.putInt(fromUid);
        out.putInt(targetUid);
        out.put(protoMicType);
        out.putShort(micNum);
        // ts, version and inviteType are written last and in this order, matching the optional
        // reads in unmarshall.
        out.putLong(ts);
        out.put(version);
        out.putInt(inviteType);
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
            // Each check only asks for at least one byte. With, say, 3 bytes left, getLong still
            // needs 8, throws, and the message becomes InvalidProtocolData.
            if (in.remaining() > 0) {
                ts = in.getLong();
            }
            if (in.remaining() > 0) {
                version = in.get();
            }
            if (in.remaining() > 0) {
                inviteType = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // targetUid is masked with 0xFFFFFFFFL, so the log shows it as an unsigned 32-bit number;
        // for example, -1 prints as 4294967295.
        builder.append("[PCS_MicLinkInvite]").append(" seqId:").append(seqId).append(" sessionId:").append(sessionId)
                .append(" roomId:").append(roomId).append(" fromUid:").append(fromUid).append(" targetUid:").append
                (targetUid &
                        0xFFFFFFFFL)
                .append(" protoMicType:").append(protoMicType).append(" micNum:").append(micNum).append(" ts:").append(ts)
                .append(" version:").append(version).append(" inviteType:").append(inviteType);

        return builder.toString();
    }
}
