/*
 * Carries the answer to a friend request reply as two ints and a message string. size() counts 8
 * bytes for the ints plus the string's encoded size, and marshall() and unmarshall() use that same
 * order.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Answer to UpdateBuddyStatusReq: resCode 200 done, 511 my buddy list is full, 512 the peer's is full. Wire order: seqId, resCode, resMsg.
 */
public class InviteResult implements ProtoPacket {
    public int seqId;
    public int resCode;
    /**
     * Named resMsg, unlike the msg field of DelBuddyRes and similar answers, but encoded the same
     * way through ProtoUtils.
     */
    public String resMsg;

    @Override
    public int uri() {
        return 0x7E21D;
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
        return 4 + 4 + ProtoUtils.calcMarshallSize(resMsg);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoUtils.marshall(out, resMsg);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            resMsg = ProtoUtils.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "InviteResult{" + "seqId=" + seqId + ", " + "resCode=" + resCode + ", " + "resMsg=" + resMsg + "}";
    }
}
