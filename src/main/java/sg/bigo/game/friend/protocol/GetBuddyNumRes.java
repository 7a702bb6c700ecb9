/*
 * Turns the buddy count answer into bytes and back. Here fixed-size fields follow the
 * variable-length msg, so reading buddyNum and buddyLimit depends on unMarshallString consuming
 * exactly the bytes marshall wrote for msg.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Answer to GetBuddyNumReq: buddyNum buddies, buddyLimit 1 when the list is full. Wire order: seqId, resCode, msg, buddyNum, buddyLimit.
 */
public class GetBuddyNumRes implements ProtoPacket {
    public int seqId;
    public int resCode;
    public String msg;
    public int buddyNum;
    /**
     * A single signed byte; the class stores whatever value arrives without checking it.
     */
    public byte buddyLimit;

    @Override
    public int uri() {
        return 0x7DE1D;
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
        // 8 bytes for seqId and resCode, msg's encoded size, then 4 for buddyNum and 1 for
        // buddyLimit. If ProtoUtils sizes msg at n bytes, the total is 13 + n.
        return 4 + 4 + ProtoUtils.calcMarshallSize(msg) + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoUtils.marshall(out, msg);
        out.putInt(buddyNum);
        out.put(buddyLimit);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            msg = ProtoUtils.unMarshallString(in);
            buddyNum = in.getInt();
            buddyLimit = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetBuddyNumRes{" + "seqId=" + seqId + ", " + "resCode=" + resCode + ", " + "msg=" + msg + ", " + "buddyNum=" + buddyNum + ", " + "buddyLimit=" + buddyLimit + "}";
    }
}
