/*
 * A packet of four ints followed by a string token. marshall, unmarshall and size all walk the
 * same order (seqId, version, code, type, token), so a field added to one must be added to all
 * three at the same position.
 */
package sg.bigo.game.proto.bind;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Binds a third-party account (type 1: Facebook, with its access token) to the current user. Wire order: seqId, then the fields as declared.
 */
public class ThirdPartBindRequest implements ProtoPacket {
    public int seqId;
    public int version;
    public int code;
    public int type;
    public String token;

    @Override
    public int uri() {
        return 0x76AC8;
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
        // 16 bytes for the four ints, plus whatever ProtoUtils counts for the token in its
        // marshalled form.
        return 4 + 4 + 4 + 4 + ProtoUtils.calcMarshallSize(token);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(version);
        out.putInt(code);
        out.putInt(type);
        // The token goes after the fixed 16 bytes, so the ints sit at fixed offsets from the
        // packet start.
        ProtoUtils.marshall(out, token);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            version = in.getInt();
            code = in.getInt();
            type = in.getInt();
            // A BufferUnderflowException from any read in this block, the token included, is
            // rethrown as InvalidProtocolData.
            token = ProtoUtils.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The token is left out of the printed text.
        return "ThirdPartBindRequest{" + "seqId=" + seqId + ", version=" + version + ", code=" + code + ", type=" + type + "}";
    }
}
