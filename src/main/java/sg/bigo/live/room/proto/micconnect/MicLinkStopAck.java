/*
 * Acknowledgement of a mic-link stop, carrying a one-byte opRes and, optionally, the video and
 * audio index arrays. Its header has neither micNum nor a mic-type byte. size adds whatever
 * ProtoUtils.calcByteArraySize reports for each array to that header. Decoding reads the arrays
 * only while bytes remain and converts buffer underflow into InvalidProtocolData.
 */
package sg.bigo.live.room.proto.micconnect;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class MicLinkStopAck implements ProtoPacket {

    public int seqId;
    public int sessionId;
    public long roomId;  //房间id
    public int fromUid;
    public int targetUid;
    public byte opRes; //返回代码
    public byte[] videoIndex;
    public byte[] audioIndex;

    @Override
    public int uri() {
        return 2188;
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
        // The fixed part is 4+4+8+4+4+1 = 25 bytes; the array sizes are added at call time, so set
        // both arrays first.
        return 4 + 4 + 8 + 4 + 4 + 1 +  ProtoUtils.calcByteArraySize(videoIndex) + ProtoUtils.calcByteArraySize(audioIndex);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(sessionId);
        out.putLong(roomId);
        out.putInt(fromUid);
        out.putInt(targetUid);
        out.put(opRes);
        // The arrays follow opRes in this order, which unmarshall relies on to assign them.
        ProtoUtils.marshallByteArray(out, videoIndex);
        ProtoUtils.marshallByteArray(out, audioIndex);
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
            opRes = in.get();
            // A reply that ends at opRes leaves both arrays untouched, so they are null on a new
            // object.
            if (in.hasRemaining()) {
                videoIndex = ProtoUtils.unMarshallByteArray(in);
            }
            if (in.hasRemaining()) {
                audioIndex = ProtoUtils.unMarshallByteArray(in);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Array contents are not logged, only their lengths, with null counted as 0.
        builder.append("[PCS_MicLinkStopAck]").append(" seqId:").append(seqId).append(" sessionId:").append(sessionId)
                .append(" roomId:").append(roomId).append(" fromUid:").append(fromUid).append(" targetUid:").append
                (targetUid)
                .append(" opRes:").append(opRes)
                .append(" videoIndex.length:").append(videoIndex == null ? 0 : videoIndex.length)
                .append(" audioIndex.length:").append(audioIndex == null ? 0 : audioIndex.length);
        return builder.toString();
    }
}
