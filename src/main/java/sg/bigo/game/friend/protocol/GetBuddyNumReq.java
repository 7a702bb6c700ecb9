/*
 * Sends a buddy count query as two 4-byte ints, seqId then uid, so size() is a fixed 8 bytes. uid
 * goes on the wire exactly as the caller set it; the class never fills it in.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Asks whether uid has reached the buddy limit. Wire order: seqId, uid.
 */
public class GetBuddyNumReq implements ProtoPacket {
    public int seqId;
    public int uid;

    @Override
    public int uri() {
        return 0x7DD1D;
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
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // With fewer than 8 bytes remaining, one of the getInt calls underflows and the packet is
        // rejected as InvalidProtocolData.
        try {
            seqId = in.getInt();
            uid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetBuddyNumReq{" + "seqId=" + seqId + ", " + "uid=" + uid + "}";
    }
}
