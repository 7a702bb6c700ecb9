/*
 * Turns a buddy check answer into bytes and back, with size(), marshall() and unmarshall() walking
 * the same four fields in the same order. Any field added must go into all three at the same
 * position. The status map is written with Short as its value class and read back with Integer
 * keys and Short values, so the map's types must stay Integer to Short.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Answer to CheckIsBuddyReq: per uid 0 for a buddy, anything else for not. Wire order: seqId, resCode, msg, statusMap.
 */
public class CheckIsBuddyRes implements ProtoPacket {
    public int seqId;
    public int resCode;
    public String msg;
    public Map<Integer, Short> statusMap = new HashMap<>();

    @Override
    public int uri() {
        return 0x7DA1D;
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
        // Two 4-byte ints, seqId and resCode, make the first 8 bytes; msg and statusMap add
        // whatever ProtoUtils counts for them.
        return 4 + 4 + ProtoUtils.calcMarshallSize(msg) + ProtoUtils.calcMarshallSize(statusMap);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoUtils.marshall(out, msg);
        ProtoUtils.marshall(out, statusMap, Short.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            msg = ProtoUtils.unMarshallString(in);
            ProtoUtils.unMarshall(in, statusMap, Integer.class, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CheckIsBuddyRes{" + "seqId=" + seqId + ", " + "resCode=" + resCode + ", " + "msg=" + msg + ", " + "statusMap=" + statusMap + "}";
    }
}
