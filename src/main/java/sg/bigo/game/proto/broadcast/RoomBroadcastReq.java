/*
 * A packet carrying another packet's uri and raw bytes, with a level and a one-byte flag. The
 * fields are written in the order seqId, level, essential, oriUri, payload, and unmarshall reads
 * them in that same order. size counts the fixed part as 17 bytes and adds the payload's
 * marshalled size.
 */
package sg.bigo.game.proto.broadcast;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Asks the server to broadcast a packet (oriUri, payload) to the room at a level; essential ones
 * must not be dropped.
 */
public class RoomBroadcastReq implements ProtoPacket {
    /**
     * (18 << 8) | 137 gives 4608 + 137 = 4745. The other packets here share the low byte 137 and
     * differ in the high part.
     */
    public static final int URI = (18 << 8) | 137;

    public int seqId;
    public long level;
    public byte essential;
    public int oriUri;
    public byte[] payload;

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
        // The 17 fixed bytes are seqId 4, level 8, essential 1 and oriUri 4. The payload's share
        // comes from ProtoUtils.
        return 17 + ProtoUtils.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(level);
        // essential is written as a single raw byte. Writing it wider here, or reading it wider in
        // unmarshall, would shift oriUri and payload.
        out.put(essential);
        out.putInt(oriUri);
        ProtoUtils.marshall(out, payload);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            level = in.getLong();
            essential = in.get();
            oriUri = in.getInt();
            payload = ProtoUtils.unMarshallBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The payload bytes are not printed.
        return "RoomBroadcastReq seqId=" + seqId + " level=" + level + " essential=" + essential + " oriUri=" + oriUri;
    }
}
