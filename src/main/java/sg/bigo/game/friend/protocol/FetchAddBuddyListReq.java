/*
 * Sends the request for pending friend requests as two 4-byte ints, so size() is 8; marshall() and
 * unmarshall() keep seqId first and flags second.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Asks for the friend requests sent to the user. Wire order: seqId, flags.
 */
public class FetchAddBuddyListReq implements ProtoPacket {
    public int seqId;
    /**
     * Sent as a raw int; this class neither reads nor sets any bit in it.
     */
    public int flags;

    @Override
    public int uri() {
        return 0x7DF1D;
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
        out.putInt(flags);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            // A partial read leaves seqId set while flags keeps its old value, and the underflow
            // is rethrown as InvalidProtocolData.
            flags = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "FetchAddBuddyListReq{" + "seqId=" + seqId + ", " + "flags=" + flags + "}";
    }
}
