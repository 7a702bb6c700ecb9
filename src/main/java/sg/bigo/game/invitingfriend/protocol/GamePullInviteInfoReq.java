/*
 * Request packet that carries only a seqId and a string map of extras, so its size is 4 bytes plus
 * the encoded map. Both marshall and unmarshall use the same order, seqId first and then extras,
 * and size must count exactly what marshall writes.
 */
package sg.bigo.game.invitingfriend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class GamePullInviteInfoReq implements ProtoPacket {
    public int seqId;
    public Map<String, String> extras = new HashMap<>();

    public GamePullInviteInfoReq() {
    }

    @Override
    public int uri() {
        return 29866;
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
        return 4 + ProtoUtils.calcMapSize(extras);
    }

    @Override
    public String toString() {
        return "PCS_GamePullInviteInfoReq{" +
                "seqId=" + seqId +
                ",extras=" + extras +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        ProtoUtils.marshallMap(buf, extras, String.class);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            // A buffer that ends inside the map surfaces as InvalidProtocolData, and by then seqId
            // has already been overwritten.
            ProtoUtils.unmarshallMap(buf, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
