/*
 * Turns a buddy check request into bytes and back. size() predicts the byte count, marshall()
 * writes the fields, and unmarshall() reads them back in the same order, so the three methods must
 * change together. seq() and setSeq() let the caller stamp and read seqId.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Asks whether each of peerUids is the user's buddy. Wire order: seqId, peerUids.
 */
public class CheckIsBuddyReq implements ProtoPacket {
    public int seqId;
    public List<Integer> peerUids = new ArrayList<>();

    @Override
    public int uri() {
        return 0x7D91D;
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
        // The 4 counts the seqId int; the rest is whatever ProtoUtils counts for the list, and it
        // must match what marshall writes for it.
        return 4 + ProtoUtils.calcMarshallSize(peerUids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        ProtoUtils.marshall(out, peerUids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            ProtoUtils.unMarshall(in, peerUids, Integer.class);
        } catch (BufferUnderflowException e) {
            // A buffer cut short mid-packet surfaces as InvalidProtocolData, and seqId may already
            // hold the newly read value by then.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "CheckIsBuddyReq{" + "seqId=" + seqId + ", " + "peerUids=" + peerUids + "}";
    }
}
