package sg.bigo.sdk.network.linkd;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * The small linkd packets, told apart by uri: the keep-alive ping and its answer, the logout and
 * its answer, the kick the server pushes with its reason in code, and its request for the log.
 */
public class LinkdCommand implements ProtoPacket {
    public static final int URI_PING = (3 << 8) | 2;
    public static final int URI_PING_RES = (4 << 8) | 2;
    public static final int URI_LOGOUT = (5 << 8) | 2;
    public static final int URI_LOGOUT_RES = (6 << 8) | 2;
    public static final int URI_KICK = (7 << 8) | 2;
    /**
     * The server asks for the client's log file; LinkdManager broadcasts ACTION_LOG_UPLOAD_TRIGGER.
     */
    public static final int URI_LOG_UPLOAD = (8 << 8) | 2;

    private final int uri;
    public int seqId;
    public int uid;
    public int code;

    public LinkdCommand(int uri) {
        this.uri = uri;
    }

    @Override
    public int uri() {
        return uri;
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
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(code);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            code = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "LinkdCommand uri=" + uri + " seq=" + seqId + " uid=" + (uid & 0xFFFFFFFFL) + " code=" + code;
    }
}
