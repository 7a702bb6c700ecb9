/*
 * Fixed 16-byte binary packet under uri 748931 that carries a sequence id, a session id and a
 * result code. marshall and unmarshall share the order seqId, sessionId, resCode.
 */
package sg.bigo.live.room.proto.pk;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PkSessionResult implements ProtoPacket {
    public int resCode;
    public int seqId;
    public long sessionId;

    @Override // sg.bigo.svcapi.ProtoPacket
    public int uri() {
        return 748931;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public int seq() {
        return this.seqId;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void setSeq(int i) {
        this.seqId = i;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public int size() {
        // Two ints (seqId, resCode = 8) plus one long sessionId (8) give 16.
        return 16;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.sessionId);
        byteBuffer.putInt(this.resCode);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.ProtoPacket
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.seqId = byteBuffer.getInt();
        this.sessionId = byteBuffer.getLong();
        // resCode is read unconditionally, unlike the optional trailing resCode in PkStatusNotify.
        this.resCode = byteBuffer.getInt();
    }

    @Override
    public String toString() {
        // Masking shows resCode unsigned, so a value of -2 prints as 4294967294.
        return "( seqId:" + (((long) this.seqId) & 0xffffffffL) + ", sessionId:" + this.sessionId + ", resCode:" + (0xffffffffL & ((long) this.resCode)) + " )";
    }
}
