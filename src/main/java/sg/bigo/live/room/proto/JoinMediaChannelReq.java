package sg.bigo.live.room.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Asks for the media servers of room gid, whose channel is sid (the low 32 bits of gid), for uid.
 * Send-only. Wire: seqId, appId, uid, sid, gid.
 */
public class JoinMediaChannelReq implements ProtoPacket {
    public static final int URI = 16515;

    public int seqId;
    public int appId;
    public int uid;
    public int sid;
    public long gid;

    @Override
    public int size() {
        return 4 + 4 + 4 + 4 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(sid);
        out.putLong(gid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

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
        this.seqId = seq;
    }
}
