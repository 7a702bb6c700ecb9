/*
 * Sends a reply to a friend request as seqId and uid ints plus a one-byte status, nine bytes in
 * all, which is the constant size() returns; marshall() and unmarshall() keep that order.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Answers the friend request of uid: status 1 accept, 2 or 3 ignore. Wire order: seqId, uid, status.
 */
public class UpdateBuddyStatusReq implements ProtoPacket {
    public int seqId;
    public int uid;
    /**
     * One signed byte; the values 1, 2 and 3 are not checked here, so any byte is sent as set.
     */
    public byte status;

    @Override
    public int uri() {
        return 0x7E11D;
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
        return 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.put(status);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            // Needs the ninth byte; a packet of only 8 bytes fails here with InvalidProtocolData.
            status = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UpdateBuddyStatusReq{" + "seqId=" + seqId + ", " + "uid=" + uid + ", " + "status=" + status + "}";
    }
}
