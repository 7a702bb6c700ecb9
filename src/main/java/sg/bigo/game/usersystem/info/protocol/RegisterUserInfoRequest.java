/*
 * Sends a complete UserExtraInfo with only seqId before it; the profile's own methods produce and
 * consume every byte after the first four.
 */
package sg.bigo.game.usersystem.info.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Registers the user's profile after login. Wire order: seqId, then the fields as declared.
 */
public class RegisterUserInfoRequest implements ProtoPacket {
    public int seqId;
    public UserExtraInfo userInfo = new UserExtraInfo();

    @Override
    public int uri() {
        return 0x760C8;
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
        // 4 bytes for seqId; the rest is the profile's size, so a longer name or avatar grows the
        // packet.
        return 4 + userInfo.size();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        userInfo.marshall(out);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            // If the buffer ends inside the profile, seqId is already set and the profile may be
            // partly filled.
            userInfo.unmarshall(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RegisterUserInfoRequest{" + "seqId=" + seqId + ", userInfo=" + userInfo + "}";
    }
}
