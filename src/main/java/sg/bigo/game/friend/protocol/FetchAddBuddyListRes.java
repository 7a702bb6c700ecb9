/*
 * Turns the list of pending friend requests into bytes and back. seqId and resultCode go as ints,
 * then the AddBuddyOpInfo entries go through ProtoUtils, which is given the element class so it
 * knows what to build for each entry when reading. size(), marshall() and unmarshall() follow the
 * same order.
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
 * The friend requests sent to the user, newest first; resultCode 200 on success. Wire order: seqId, resultCode, buddies.
 */
public class FetchAddBuddyListRes implements ProtoPacket {
    public int seqId;
    public int resultCode;
    /**
     * unmarshall passes this same list object to ProtoUtils to receive the decoded entries.
     */
    public ArrayList<AddBuddyOpInfo> buddies = new ArrayList<>();

    @Override
    public int uri() {
        return 0x7E01D;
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
        // 8 bytes for the two ints, plus the list as ProtoUtils sizes it.
        return 4 + 4 + ProtoUtils.calcMarshallSize(buddies);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resultCode);
        ProtoUtils.marshall(out, buddies, AddBuddyOpInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resultCode = in.getInt();
            ProtoUtils.unMarshall(in, buddies, AddBuddyOpInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "FetchAddBuddyListRes{" + "seqId=" + seqId + ", " + "resultCode=" + resultCode + ", " + "buddies=" + buddies + "}";
    }
}
