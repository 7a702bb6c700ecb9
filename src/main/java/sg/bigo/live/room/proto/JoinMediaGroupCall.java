package sg.bigo.live.room.proto;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Asks to join the group call (the room) gid. flag: bit 1 audience, bit 2 owner, 4 multi-mic, 8
 * video, 16 reconnect, 32 background, 64 audio. Send-only.
 * Wire: seqId, appId, gid, flag (int16), clientVersion, secretKey, extras (string map).
 */
public class JoinMediaGroupCall implements ProtoPacket {
    public static final int URI = 15491;

    public int seqId;
    public int appId;
    public long gid;
    public short flag;
    public int clientVersion;
    public String secretKey;
    public Map<String, String> extras = new HashMap<>();

    @Override
    public int size() {
        return 4 + 4 + 8 + 2 + 4 + ProtoUtils.calcMarshallSize(secretKey) + ProtoUtils.calcMarshallSize(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.putLong(gid);
        out.putShort(flag);
        out.putInt(clientVersion);
        ProtoUtils.marshall(out, secretKey);
        return ProtoUtils.marshall(out, extras, String.class);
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
