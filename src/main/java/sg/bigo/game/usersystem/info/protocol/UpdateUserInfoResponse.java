/*
 * Holds the answer to a profile update as two ints, with a fixed size of 8 bytes.
 */
package sg.bigo.game.usersystem.info.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Answer to UpdateUserInfoRequest; resCode 200 on success, 30 when the user is not registered. Wire order: seqId, then the fields as declared.
 */
public class UpdateUserInfoResponse implements ProtoPacket {
    public int seqId;
    public int resCode;

    @Override
    public int uri() {
        return 0x763C8;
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
        // No variable-length field, so the size never changes.
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            // A buffer ending after 4 bytes leaves seqId set before InvalidProtocolData is thrown.
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateUserInfoResponse{" + "seqId=" + seqId + ", resCode=" + resCode + "}";
    }
}
