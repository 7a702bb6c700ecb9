/*
 * A fixed-size protocol packet of three ints (seqId, appId and type), identified by a constant
 * uri. The ints are written to and read from a ByteBuffer in that order.
 */
package sg.bigo.game.network.uploadproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;

public class FetchConfig implements ProtoPacket, ProtoSerializable {
    public int appId;
    public int seqId;
    public int type;

    @Override
    public int uri() {
        return 1311261;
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
        // Three 4-byte ints make 12 bytes, matching what marshall writes.
        return 12;
    }

    @Override
    public String toString() {
        return "PCS_GetUploadAuthToken{seqId=" + this.seqId + ",appId=" + this.appId + ",type=" + this.type + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.type);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // A buffer shorter than 12 bytes raises BufferUnderflowException, which is rethrown as
        // InvalidProtocolData. Fields read before the short read keep their new values.
        try {
            this.seqId = byteBuffer.getInt();
            this.appId = byteBuffer.getInt();
            this.type = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
