/*
 * Encodes the request for the caller's own profile: three ints followed by a variable-length
 * language string. The fixed part comes first, so only the string's length varies between packets.
 * size must stay equal to what marshall writes, since ByteBuffer throws BufferOverflowException
 * when it runs out of room.
 */
package sg.bigo.game.usersystem.info.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Asks for the requesting user's own profile. Wire order: seqId, then the fields as declared.
 */
public class GetMyUserInfoRequest implements ProtoPacket {
    public int seqId;
    public int type;
    public int clientVersion;
    public String language;

    @Override
    public int uri() {
        return 0x764C8;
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
        // 4 + 4 + 4 = 12 bytes for the ints, plus the string's encoded length from ProtoUtils.
        return 4 + 4 + 4 + ProtoUtils.calcMarshallSize(language);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(type);
        out.putInt(clientVersion);
        ProtoUtils.marshall(out, language);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            type = in.getInt();
            clientVersion = in.getInt();
            // The string comes last, so a buffer that ends inside it fails only after the three
            // ints are set.
            language = ProtoUtils.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetMyUserInfoRequest{" + "seqId=" + seqId + ", type=" + type + ", clientVersion=" + clientVersion + ", language=" + language + "}";
    }
}
