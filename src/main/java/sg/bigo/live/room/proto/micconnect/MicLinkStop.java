/*
 * Packet that stops a mic link, carrying a reason byte and optional video and audio index arrays.
 * Unlike the invite packets it has no mic-type byte. size, marshall and unmarshall share one field
 * order, and the arrays are sized, written and read through ProtoUtils. On input, each array is
 * decoded only if bytes remain.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class MicLinkStop implements ProtoPacket {

    public int seqId;
    public int sessionId;
    public long roomId;  //房间id
    public int fromUid;
    public int targetUid;
    public short micNum;
    public byte reason; //原因
    public byte[] videoIndex;
    public byte[] audioIndex;

    @Override
    public int uri() {
        return 1932;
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
        // The header is 4+4+8+4+4+2+1 = 27 bytes; the array sizes depend on the current arrays, so
        // call this after filling videoIndex and audioIndex.
        return 4 + 4 + 8 + 4 + 4 + 2 + 1 + ProtoUtils.calcByteArraySize(videoIndex) + ProtoUtils.calcByteArraySize(audioIndex);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(sessionId);
        out.putLong(roomId);
        out.putInt(fromUid);
        out.putInt(targetUid);
        out.putShort(micNum);
        out.put(reason);
        // videoIndex must come before audioIndex, because unmarshall fills them in that order; a
        // message carrying just one array is read as videoIndex.
        ProtoUtils.marshallByteArray(out, videoIndex);
        ProtoUtils.marshallByteArray(out, audioIndex);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The fixed fields are read without a catch, so a short header throws
        // BufferUnderflowException from ByteBuffer.
        seqId = in.getInt();
        sessionId = in.getInt();
        roomId = in.getLong();
        fromUid = in.getInt();
        targetUid = in.getInt();
        micNum = in.getShort();
        reason = in.get();
        // If nothing follows reason, both arrays keep their current values (null on a new object).
        if (in.hasRemaining()) {
            videoIndex = ProtoUtils.unMarshallByteArray(in);
        }
        if (in.hasRemaining()) {
            audioIndex = ProtoUtils.unMarshallByteArray(in);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only the array lengths are logged, with null shown as 0.
        builder.append("[PCS_MicLinkStop]").append(" seqId:").append(seqId).append(" sessionId:").append(sessionId)
                .append(" roomId:").append(roomId).append(" fromUid:").append(fromUid).append(" targetUid:").append
                (targetUid)
                .append(" micNum:").append(micNum)
                .append(" reason:").append(reason)
                .append(" videoIndex.length:").append(videoIndex == null ? 0 : videoIndex.length)
                .append(" audioIndex.length:").append(audioIndex == null ? 0 : audioIndex.length);
        return builder.toString();
    }
}
