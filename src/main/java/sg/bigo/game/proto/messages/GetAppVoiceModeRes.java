/*
 * Response packet pairing a sequence number with an integer-to-integer map. On the wire seqId is
 * followed by uinfos, and unmarshall decodes the map into the existing uinfos instance.
 */
package sg.bigo.game.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class GetAppVoiceModeRes implements ProtoPacket {
    public int seqId;
    public HashMap<Integer, Integer> uinfos = new HashMap();

    @Override
    public int uri() {
        return 515351;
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
        // 4 bytes for seqId plus the map's encoded size from ProtoUtils.
        return (ProtoUtils.calcMapSize(this.uinfos) + 4) + 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        in.putInt(this.seqId);
        ProtoUtils.marshallMap(in, this.uinfos, Integer.class);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            this.seqId = out.getInt();
            // Underflow inside the map is reported as InvalidProtocolData, with seqId already set
            // by then.
            ProtoUtils.unmarshallMap(out, this.uinfos, Integer.class, Integer.class);
        } catch (BufferUnderflowException exception) {
            throw new InvalidProtocolData(exception);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetAppVoiceModeRes" + " seqId=" + this.seqId + " uinfos.size=" + this.uinfos.size();
    }
}
