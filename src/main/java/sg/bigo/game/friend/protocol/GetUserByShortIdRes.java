/*
 * Turns a user lookup answer into bytes and back, with a UserExtraInfo nested inside. After seqId,
 * resCode and msg, the nested object writes, sizes and reads its own bytes. Its size() must agree
 * with its marshall() for this packet's size() to be right.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.game.usersystem.info.protocol.UserExtraInfo;
import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Answer to GetUserByShortIdReq: resCode 200 with the user, 404 when no user has the id. Wire order: seqId, resCode, msg, userInfo.
 */
public class GetUserByShortIdRes implements ProtoPacket {
    public int seqId;
    public int resCode;
    public String msg;
    /**
     * Created up front, because unmarshall decodes into this existing object rather than creating
     * a new one.
     */
    public UserExtraInfo userInfo = new UserExtraInfo();

    @Override
    public int uri() {
        return 0x7DC1D;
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
        return 4 + 4 + ProtoUtils.calcMarshallSize(msg) + userInfo.size();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoUtils.marshall(out, msg);
        userInfo.marshall(out);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            msg = ProtoUtils.unMarshallString(in);
            // A BufferUnderflowException from inside the nested decode is caught below as well;
            // any other exception it throws passes through.
            userInfo.unmarshall(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetUserByShortIdRes{" + "seqId=" + seqId + ", " + "resCode=" + resCode + ", " + "msg=" + msg + ", " + "userInfo=" + userInfo + "}";
    }
}
