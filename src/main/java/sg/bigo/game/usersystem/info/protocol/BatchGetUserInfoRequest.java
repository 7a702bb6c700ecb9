/*
 * Holds one batch profile query and turns it into bytes and back. marshall and unmarshall mirror
 * each other field for field, and size predicts how many bytes marshall will write. All three must
 * change together: a field added to only one of them shifts every later read.
 */
package sg.bigo.game.usersystem.info.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Asks for the profiles of several users changed since lastQueryTime. Wire order: seqId, then the fields as declared.
 */
public class BatchGetUserInfoRequest implements ProtoPacket {
    public int seqId;
    public int myUid;
    public long lastQueryTime;
    public List<Integer> uids = new ArrayList<>();

    @Override
    public int uri() {
        return 0x768C8;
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
        // 16 fixed bytes: seqId and myUid take 4 each and lastQueryTime takes 8. The list adds
        // whatever ProtoUtils counts for it.
        return 4 + 4 + 8 + ProtoUtils.calcMarshallSize(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // marshall writes straight into out without checking the room left; a buffer smaller than
        // size() makes ByteBuffer throw BufferOverflowException partway through.
        out.putInt(seqId);
        out.putInt(myUid);
        out.putLong(lastQueryTime);
        ProtoUtils.marshall(out, uids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            myUid = in.getInt();
            lastQueryTime = in.getLong();
            ProtoUtils.unMarshall(in, uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "BatchGetUserInfoRequest{" + "seqId=" + seqId + ", myUid=" + myUid + ", lastQueryTime=" + lastQueryTime + ", uids=" + uids + "}";
    }
}
