/*
 * Packet holding just a seqId and an invite id, encoded in a fixed 12 bytes.
 */
package sg.bigo.game.invitingfriend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class GameInviteReleaseNotify implements ProtoPacket {

    public int seqId;
    public long inviteId;

    @Override
    public int uri() {
        return 29610;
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
        // This is 4 bytes for seqId plus 8 for inviteId; the count must change if marshall ever
        // writes another field.
        return 12;
    }

    @Override
    public String toString() {
        return "PGameInviteReleaseNotify{" +
                "seqId=" + seqId +
                ",inviteId=" + inviteId +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        buf.putLong(inviteId);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // A buffer shorter than 12 bytes underflows, and the failure is reported as
        // InvalidProtocolData.
        try {
            seqId = buf.getInt();
            inviteId = buf.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
