/*
 * Request packet carrying an app id, a sequence number, a string map, an int map and a version,
 * with both maps keyed by integers. marshall writes appId, seqId, strInfo, intInfo and version in
 * that order. unmarshall reads them back in that order, decoding the maps into the instances the
 * fields already hold.
 */
package sg.bigo.game.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class GetAppVoiceModeReq implements ProtoPacket {
    public int appId;
    /**
     * Created empty so size, marshall and toString work before any entries are added.
     */
    public HashMap<Integer, Integer> intInfo = new HashMap();
    public int seqId;
    public HashMap<Integer, String> strInfo = new HashMap();
    public int version;

    @Override
    public int uri() {
        return 515095;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public int size() {
        // 12 bytes for the three int fields appId, seqId and version, plus each map's encoded
        // size.
        return ((ProtoUtils.calcMapSize(this.strInfo) + 12) + 0) + ProtoUtils.calcMapSize(this.intInfo);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        in.putInt(this.appId);
        in.putInt(this.seqId);
        ProtoUtils.marshallMap(in, this.strInfo, String.class);
        ProtoUtils.marshallMap(in, this.intInfo, Integer.class);
        in.putInt(this.version);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            this.appId = out.getInt();
            this.seqId = out.getInt();
            // Key and value classes must match those used by the marshall calls, or the bytes
            // decode wrongly.
            ProtoUtils.unmarshallMap(out, this.strInfo, Integer.class, String.class);
            ProtoUtils.unmarshallMap(out, this.intInfo, Integer.class, Integer.class);
            this.version = out.getInt();
        } catch (BufferUnderflowException exception) {
            throw new InvalidProtocolData(exception);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetAppVoiceModeReq" + " appId=" + this.appId + " seqId=" + this.seqId + " version=" + this.version + " strInfo.size=" + this.strInfo.size() + " intInfo.size=" + this.intInfo.size();
    }
}
