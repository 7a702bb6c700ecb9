/*
 * Builds and reads a token registration request: seqId, appId and uid as ints, then the token
 * bytes, then the 2-byte tokenType. Because of the token, its length varies. size, marshall and
 * unmarshall must agree on both order and width.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Registers the device's push token for uid. tokenType names the channel; -1 for an unknown one.
 */
public class UpdateTokenReq implements ProtoPacket {
    /**
     * (1 << 8) | 3 gives 259.
     */
    public static final int URI = (1 << 8) | 3;

    public static final int TYPE_FCM = 1;
    public static final int TYPE_MIPUSH = 2;
    public static final int TYPE_HWPUSH = 3;
    public static final int TYPE_FCM_ONLY = 4;
    /**
     * Each _ALT type is its base type plus 10: FCM 1 becomes 11, MIPUSH 2 becomes 12, HWPUSH 3
     * becomes 13 and FCM_ONLY 4 becomes 14.
     */
    public static final int TYPE_FCM_ALT = 11;
    public static final int TYPE_MIPUSH_ALT = 12;
    public static final int TYPE_HWPUSH_ALT = 13;
    public static final int TYPE_FCM_ONLY_ALT = 14;

    public int seqId;
    public int appId;
    public int uid;
    public byte[] token;
    public short tokenType;

    @Override
    public int uri() {
        return URI;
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
        // Three 4-byte ints, plus whatever ProtoUtils.calcMarshallSize counts for the token, plus
        // 2 for the short. The token part must agree with what ProtoUtils.marshall writes, or the
        // buffer is sized wrong.
        return 4 + 4 + 4 + ProtoUtils.calcMarshallSize(token) + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(uid);
        ProtoUtils.marshall(out, token);
        // tokenType comes after the variable-length token, so it can only be read once the token
        // has been fully consumed.
        out.putShort(tokenType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            appId = in.getInt();
            uid = in.getInt();
            token = ProtoUtils.unMarshallBytes(in);
            tokenType = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The token bytes are left out of the text; only their type is shown.
        return "UpdateTokenReq{seqId=" + seqId + ",appId=" + appId + ",uid=" + (uid & 0xFFFFFFFFL)
                + ",tokenType=" + tokenType + "}";
    }
}
