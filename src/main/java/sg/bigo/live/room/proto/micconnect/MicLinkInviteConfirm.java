/*
 * Invite-confirmation packet that follows the fixed header shared by the invite messages with two
 * variable-length byte arrays and a one-byte ssrcId. The arrays are sized, written and read
 * through ProtoUtils, so their encoded length comes from ProtoUtils.calcByteArraySize rather than
 * from a constant. size, marshall and unmarshall walk one field order. On input, each of the three
 * trailing fields is read only while bytes remain.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class MicLinkInviteConfirm implements ProtoPacket {

    public int seqId;
    public int sessionId;
    public long roomId;  //房间id
    public int fromUid;
    public int targetUid;
    public byte protoMicType; //上麦类型
    public short micNum;
    public byte[] videoIndex;
    public byte[] audioIndex;
    public byte ssrcId;

    @Override
    public int uri() {
        return 908;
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
        // The fixed part is 4+4+8+4+4+1+2 = 27 bytes, plus 1 for ssrcId; the array sizes are added
        // at call time, so size() must be taken after videoIndex and audioIndex are set.
        return 4 + 4 + 8 + 4 + 4 + 1 + 2 + ProtoUtils.calcByteArraySize(videoIndex) + ProtoUtils.calcByteArraySize(audioIndex) + 1;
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
        // Both arrays are written before ssrcId, and unmarshall depends on that order to find
        // ssrcId after them.
        ProtoUtils.marshallByteArray(out, videoIndex);
        ProtoUtils.marshallByteArray(out, audioIndex);
        out.put(ssrcId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // This method has no catch, so a buffer that ends inside the fixed header throws
        // BufferUnderflowException straight from ByteBuffer.
        seqId = in.getInt();
        sessionId = in.getInt();
        roomId = in.getLong();
        fromUid = in.getInt();
        targetUid = in.getInt();
        protoMicType = in.get();
        micNum = in.getShort();
        // The checks apply in order: if the message ends after videoIndex, audioIndex and ssrcId
        // keep their current values (null and 0 on a new object).
        if (in.hasRemaining()) {
            videoIndex = ProtoUtils.unMarshallByteArray(in);
        }
        if (in.hasRemaining()) {
            audioIndex = ProtoUtils.unMarshallByteArray(in);
        }
        if (in.hasRemaining()) {
            ssrcId = in.get();
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only the array lengths are logged, and a null array is shown as 0.
        builder.append("[PCS_MicLinkInviteConfirm]").append(" seqId:").append(seqId).append(" sessionId:").append
                (sessionId)
                .append(" roomId:").append(roomId).append(" fromUid:").append(fromUid).append(" targetUid:").append
                (targetUid)
                .append(" protoMicType:").append(protoMicType)
                .append(" micNum:").append(micNum)
                .append(" videoIndex.length:").append(videoIndex == null ? 0 : videoIndex.length)
                .append(" audioIndex.length:").append(audioIndex == null ? 0 : audioIndex.length)
                .append(" ssrcId:").append(ssrcId);
        return builder.toString();
    }
}
