/*
 * Sends a delete-buddy request as two fixed 4-byte ints, so size() is a constant 8. marshall() and
 * unmarshall() move exactly those bytes in one order. seqId is both the first field on the wire
 * and the value seq() and setSeq() read and write.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Ends the friendship with peerUid on both sides. Wire order: seqId, peerUid.
 */
public class DelBuddyReq implements ProtoPacket {
    public int seqId;
    public int peerUid;

    @Override
    public int uri() {
        return 0x7D31D;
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
        out.putInt(peerUid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Needs 8 bytes left in the buffer; with fewer, getInt throws and the catch below reports
        // InvalidProtocolData.
        try {
            seqId = in.getInt();
            peerUid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "DelBuddyReq{" + "seqId=" + seqId + ", " + "peerUid=" + peerUid + "}";
    }
}
