/*
 * Turns one page of buddies into bytes and back: seqId and resCode, a message string, then
 * BuddyInfo entries, in the same order in size(), marshall() and unmarshall(). Fields are assigned
 * as they are read, so a failed decode leaves the fields read before the failure updated.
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
 * One page of the buddy list; resCode 200 on success. Wire order: seqId, resCode, msg, buddyList.
 */
public class GetBuddyListRes implements ProtoPacket {
    public int seqId;
    public int resCode;
    public String msg;
    public List<BuddyInfo> buddyList = new ArrayList<>();

    @Override
    public int uri() {
        return 0x7D81D;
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
        // Two ints give 8 bytes; msg and buddyList add what ProtoUtils counts for them, which must
        // match what marshall writes.
        return 4 + 4 + ProtoUtils.calcMarshallSize(msg) + ProtoUtils.calcMarshallSize(buddyList);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoUtils.marshall(out, msg);
        ProtoUtils.marshall(out, buddyList, BuddyInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            msg = ProtoUtils.unMarshallString(in);
            // BuddyInfo.class tells ProtoUtils which type to create for each decoded entry.
            ProtoUtils.unMarshall(in, buddyList, BuddyInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetBuddyListRes{seqId=" + seqId + ", resCode=" + resCode + ", msg=" + msg + ", buddyList=" + buddyList + "}";
    }
}
