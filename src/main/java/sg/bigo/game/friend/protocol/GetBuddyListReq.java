/*
 * Sends a buddy list page request as a 4-byte seqId followed by a 2-byte page, six bytes in all,
 * matching size(). marshall() and unmarshall() must keep the int-then-short order.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Asks for one page (from 1) of the user's buddy list. Wire order: seqId, page.
 */
public class GetBuddyListReq implements ProtoPacket {
    public int seqId;
    /**
     * A short, so no page above 32767 can be sent; putShort writes exactly 2 bytes.
     */
    public short page;

    @Override
    public int uri() {
        return 0x7D71D;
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
        // 4 for the int seqId and 2 for the short page.
        return 4 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putShort(page);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            page = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetBuddyListReq{seqId=" + seqId + ", page=" + page + "}";
    }
}
