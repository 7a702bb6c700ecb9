/*
 * Login request packet for the LBS. marshall writes the fields in a fixed order, unmarshall reads
 * them back in that same order, and size must match what marshall writes. authType decides which
 * fields LbsManager fills: OAUTH sets userName, token and loginType; COOKIE sets uid and cookie;
 * VISITOR sets only the common fields.
 */
package sg.bigo.sdk.network.lbs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Login at the LBS: a new visitor by its device, an account by its saved cookie, or an account by
 * a third party's open id and token. The answer names the linkd to connect to.
 */
public class LbsLoginReq implements ProtoPacket {
    /**
     * Puts 3 in the high byte and 1 in the low byte: 3 << 8 | 1 = 0x301 = 769.
     */
    public static final int URI = (3 << 8) | 1;

    public static final byte AUTH_OAUTH = 1;
    public static final byte AUTH_COOKIE = 3;
    public static final byte AUTH_VISITOR = 10;

    public int seqId;
    public int appId;
    public byte authType;
    /**
     * Which third party an OAUTH login comes from; -1 when none.
     */
    public int loginType;
    public int uid;
    public byte[] cookie;
    public String userName;
    public String token;
    public String deviceId;
    public int clientVersion;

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
        // 21 is the fixed part: five ints (seqId, appId, loginType, uid, clientVersion) give 20
        // bytes, plus 1 for the authType byte. The four variable fields add their own ProtoUtils
        // sizes. A new field must be added both here and in marshall.
        return 21 + ProtoUtils.calcMarshallSize(cookie) + ProtoUtils.calcMarshallSize(userName)
                + ProtoUtils.calcMarshallSize(token) + ProtoUtils.calcMarshallSize(deviceId);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.put(authType);
        out.putInt(loginType);
        out.putInt(uid);
        ProtoUtils.marshall(out, cookie);
        ProtoUtils.marshall(out, userName);
        ProtoUtils.marshall(out, token);
        ProtoUtils.marshall(out, deviceId);
        out.putInt(clientVersion);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            appId = in.getInt();
            authType = in.get();
            loginType = in.getInt();
            uid = in.getInt();
            cookie = ProtoUtils.unMarshallBytes(in);
            userName = ProtoUtils.unMarshallString(in);
            token = ProtoUtils.unMarshallString(in);
            deviceId = ProtoUtils.unMarshallString(in);
            clientVersion = in.getInt();
        } catch (BufferUnderflowException e) {
            // Reading past the end becomes InvalidProtocolData, so IPCPushEntity.decode returns
            // null instead of letting an unchecked exception escape.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "LbsLoginReq seq=" + seqId + " appId=" + appId + " authType=" + authType + " loginType=" + loginType
                + " uid=" + (uid & 0xFFFFFFFFL) + " user=" + userName + " device=" + deviceId;
    }
}
