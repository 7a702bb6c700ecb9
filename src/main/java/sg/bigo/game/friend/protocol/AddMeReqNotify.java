/*
 * Decoded from a server push by unmarshall, which reads the fields in the same order marshall
 * writes them. size must track marshall so that encoding buffers come out the right length. seq
 * and setSeq expose the sequence id to the protocol layer.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Pushed when someone asks to become the user's friend: their uid, name and message. Wire order: seqId, then the fields as declared.
 */
public class AddMeReqNotify implements ProtoPacket {
    public int seqId;
    public int uid;
    public String name;
    public String description;

    @Override
    public int uri() {
        return 0x7D51D;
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
        // seqId and uid take 4 bytes each; each of the two strings adds whatever ProtoUtils
        // reports for it.
        return 4 + 4 + ProtoUtils.calcMarshallSize(name) + ProtoUtils.calcMarshallSize(description);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        ProtoUtils.marshall(out, name);
        ProtoUtils.marshall(out, description);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Any underflow, such as a packet cut off inside description, becomes InvalidProtocolData,
        // while seqId, uid and name keep what was already read.
        try {
            seqId = in.getInt();
            uid = in.getInt();
            name = ProtoUtils.unMarshallString(in);
            description = ProtoUtils.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AddMeReqNotify{" + "seqId=" + seqId + ", uid=" + uid + ", name=" + name + ", description=" + description + "}";
    }
}
