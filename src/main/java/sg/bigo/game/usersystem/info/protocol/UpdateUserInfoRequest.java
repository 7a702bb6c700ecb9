/*
 * Sends a map of profile changes for one uid, and unmarshall decodes the map into the existing
 * infos object. Only the entries present in infos are carried, so an empty map carries none.
 */
package sg.bigo.game.usersystem.info.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Changes the named profile fields ("name", "sex", "avatar") of uid. Wire order: seqId, then the fields as declared.
 */
public class UpdateUserInfoRequest implements ProtoPacket {
    public int seqId;
    public int uid;
    public Map<String, String> infos = new HashMap<>();

    @Override
    public int uri() {
        return 0x762C8;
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
        // 8 bytes for seqId and uid, plus the map's size from ProtoUtils.
        return 4 + 4 + ProtoUtils.calcMarshallSize(infos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        // Here one class is given for the map, while unmarshall gives key and value classes
        // separately. Changing the map's types means updating both calls.
        ProtoUtils.marshall(out, infos, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            ProtoUtils.unMarshall(in, infos, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateUserInfoRequest{" + "seqId=" + seqId + ", uid=" + uid + ", infos=" + infos + "}";
    }
}
