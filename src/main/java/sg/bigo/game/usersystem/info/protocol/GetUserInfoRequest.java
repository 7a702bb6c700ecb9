/*
 * Encodes a lookup for one user's profile and decodes it in the same order. It has the same
 * 12-byte fixed head plus a string as the own-profile request. Here, though, the second int is the
 * target uid and type comes third.
 */
package sg.bigo.game.usersystem.info.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Asks for one user's profile. Wire order: seqId, then the fields as declared.
 */
public class GetUserInfoRequest implements ProtoPacket {
    public int seqId;
    public int uid;
    public int type;
    public String language;

    @Override
    public int uri() {
        return 0x766C8;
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
        // Example: 4 + 4 + 4 = 12 bytes before the language string.
        return 4 + 4 + 4 + ProtoUtils.calcMarshallSize(language);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        // type follows uid; swapping these two writes without changing unmarshall would decode the
        // uid as the type.
        out.putInt(type);
        ProtoUtils.marshall(out, language);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            type = in.getInt();
            language = ProtoUtils.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetUserInfoRequest{" + "seqId=" + seqId + ", uid=" + uid + ", type=" + type + ", language=" + language + "}";
    }
}
