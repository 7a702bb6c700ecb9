/*
 * Holds the server's reply to a client-info upload, a sequence number followed by a short result
 * code, and writes and reads the two fields in that order.
 */
package sg.bigo.game.profile.userinfo.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * @see ClientInfoReq
 */
public class ClientInfoRes implements ProtoPacket {
    public int seqId;
    /**
     * ClientInfoCallback treats only 200 as success.
     */
    public short resCode;

    @Override
    public int uri() {
        return 0x754C8;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int i) {
        seqId = i;
    }

    @Override
    public int size() {
        // 4 bytes for seqId plus 2 for the short resCode.
        return 6;
    }

    @Override
    public String toString() {
        return "PCS_PushClientInfoRes{" +
                "seqId=" + seqId +
                ",resCode=" + resCode +
                '}';
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(seqId);
        byteBuffer.putShort(resCode);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        // A reply shorter than six bytes fails on one of these reads and is reported as
        // InvalidProtocolData.
        try {
            seqId = byteBuffer.getInt();
            resCode = byteBuffer.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
