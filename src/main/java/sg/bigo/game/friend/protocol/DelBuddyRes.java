/*
 * Turns the delete-buddy answer into two ints followed by a message string. marshall() writes them
 * and unmarshall() reads them in that order, and size() adds up the same parts so the caller can
 * size its buffer.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Answer to DelBuddyReq; resCode 200 on success. Wire order: seqId, resCode, msg.
 */
public class DelBuddyRes implements ProtoPacket {
    public int seqId;
    public int resCode;
    public String msg;

    @Override
    public int uri() {
        return 0x7D41D;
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
        // 8 bytes for seqId and resCode, plus the encoded length of msg as ProtoUtils reckons it;
        // this must match what marshall writes for msg.
        return 4 + 4 + ProtoUtils.calcMarshallSize(msg);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoUtils.marshall(out, msg);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            msg = ProtoUtils.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "DelBuddyRes{" + "seqId=" + seqId + ", " + "resCode=" + resCode + ", " + "msg=" + msg + "}";
    }
}
