/*
 * A protocol packet whose body holds seqId and resCode as 4-byte ints, followed by uploadToken in
 * the ProtoUtils string encoding, all under a constant uri.
 */
package sg.bigo.game.network.uploadproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class FetchParams implements ProtoPacket {
    public int resCode;
    public int seqId;
    public String uploadToken;

    @Override
    public int uri() {
        return 1311517;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int i) {
        this.seqId = i;
    }

    @Override
    public int size() {
        // The 8 covers the two ints, and the token's share comes from ProtoUtils.calcMarshallSize,
        // the same helper family that marshall and unmarshall use for the string.
        return 8 + ProtoUtils.calcMarshallSize(this.uploadToken);
    }

    @Override
    public String toString() {
        return "PCS_GetUpLoadAuthTokenRes{seqId=" + this.seqId + ",resCode=" + this.resCode + ",uploadToken=" + this.uploadToken + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // This order must match unmarshall and size(): seqId, then resCode, then the token.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.resCode);
        ProtoUtils.marshall(byteBuffer, this.uploadToken);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // A buffer that runs out mid-read becomes InvalidProtocolData. By then seqId or resCode
        // may already have been overwritten.
        try {
            this.seqId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
            this.uploadToken = ProtoUtils.unmarshallString(byteBuffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
