/*
 * Request packet asking to add a peer as a buddy, carrying the sender's name, the peer's name and
 * a left message. As a ProtoPacket it exposes a fixed uri and a sequence id that the sender
 * assigns through setSeq. marshall and unmarshall share one field order.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class AddBuddyReq implements ProtoPacket {
    public String leftMsg;
    public String myName;
    public String peerName;
    public int peerUid;
    public int seqId;

    @Override
    public int uri() {
        // Fixed packet type identifier; it does not depend on any field.
        return 512285;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int seqId) {
        this.seqId = seqId;
    }

    @Override
    public int size() {
        // peer uid and seq id take 8 bytes, followed by the three strings
        return (8 + ProtoUtils.calcMarshallSize(this.myName)) + ProtoUtils.calcMarshallSize(this.peerName) + ProtoUtils.calcMarshallSize(this.leftMsg);
    }

    @Override
    public String toString() {
        return "PCS_AddBuddyReq{peer_uid=" + this.peerUid + ",seqId=" + this.seqId + ",my_name=" + this.myName + ",peer_name=" + this.peerName + ",left_msg=" + this.leftMsg + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // The layout is peerUid, seqId, then myName, peerName and leftMsg. unmarshall reads the
        // same order, so changing one side alone breaks decoding.
        byteBuffer.putInt(this.peerUid);
        byteBuffer.putInt(this.seqId);
        ProtoUtils.marshall(byteBuffer, this.myName);
        ProtoUtils.marshall(byteBuffer, this.peerName);
        ProtoUtils.marshall(byteBuffer, this.leftMsg);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.peerUid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.myName = ProtoUtils.unMarshallString(byteBuffer);
            this.peerName = ProtoUtils.unMarshallString(byteBuffer);
            this.leftMsg = ProtoUtils.unMarshallString(byteBuffer);
        } catch (BufferUnderflowException e) {
            // Underflow from a truncated buffer surfaces as InvalidProtocolData, with earlier
            // fields already overwritten.
            throw new InvalidProtocolData(e);
        }
    }
}
