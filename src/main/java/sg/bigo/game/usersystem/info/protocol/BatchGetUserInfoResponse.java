/*
 * Carries a result code and a list of UserExtraInfo profiles. size gives the byte count that
 * marshall writes, and unmarshall reads back exactly what marshall produced.
 */
package sg.bigo.game.usersystem.info.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * The profiles asked for by BatchGetUserInfoRequest. Wire order: seqId, then the fields as declared.
 */
public class BatchGetUserInfoResponse implements ProtoPacket {
    public int seqId;
    public int resCode;
    public List<UserExtraInfo> userInfos = new ArrayList<>();

    @Override
    public int uri() {
        return 0x769C8;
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
        // 8 fixed bytes for seqId and resCode, plus the list's size as ProtoUtils computes it from
        // the profiles it holds.
        return 4 + 4 + ProtoUtils.calcMarshallSize(userInfos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoUtils.marshall(out, userInfos, UserExtraInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            // The profiles go into the existing userInfos list object; the field itself is never
            // reassigned.
            ProtoUtils.unMarshall(in, userInfos, UserExtraInfo.class);
        } catch (BufferUnderflowException e) {
            // A short buffer leaves seqId and resCode already set before this is thrown.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "BatchGetUserInfoResponse{" + "seqId=" + seqId + ", resCode=" + resCode + ", userInfos=" + userInfos + "}";
    }
}
