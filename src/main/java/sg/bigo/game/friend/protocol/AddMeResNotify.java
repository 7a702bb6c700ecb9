/*
 * Encoded and decoded in the order seqId, uid, name, status. size adds the 12 fixed bytes of the
 * three ints to the marshalled size of name. seq and setSeq expose the sequence id to the protocol
 * layer.
 */
package sg.bigo.game.friend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * Pushed when a friend request the user sent was answered: status 1 accepted. Wire order: seqId, then the fields as declared.
 */
public class AddMeResNotify implements ProtoPacket {
    public int seqId;
    public int uid;
    public String name;
    public int status;

    @Override
    public int uri() {
        return 0x7D61D;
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
        // The three ints (seqId, uid and status) take 4 bytes each, so 12 plus ProtoUtils' size
        // for name.
        return 4 + 4 + ProtoUtils.calcMarshallSize(name) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        ProtoUtils.marshall(out, name);
        out.putInt(status);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // status comes after the variable-length name, so it is read only once the name has been
        // consumed. A packet cut off before status throws InvalidProtocolData, with the earlier
        // fields already set.
        try {
            seqId = in.getInt();
            uid = in.getInt();
            name = ProtoUtils.unMarshallString(in);
            status = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AddMeResNotify{" + "seqId=" + seqId + ", uid=" + uid + ", name=" + name + ", status=" + status + "}";
    }
}
