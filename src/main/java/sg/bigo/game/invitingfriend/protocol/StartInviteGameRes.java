/*
 * Result of a start-game request, holding only seqId and a result code in a fixed 8 bytes.
 * LivingRoomViewModel.startGame only logs it.
 */
package sg.bigo.game.invitingfriend.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class StartInviteGameRes implements ProtoPacket {
    public int resCode;
    public int seqId;

    @Override
    public int uri() {
        return 30634;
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
        return 8;
    }

    @Override
    public String toString() {
        return "PCS_GameStartInviteGameRes{" +
                "seqId=" + seqId +
                ",resCode=" + resCode +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // seqId goes first on the wire even though resCode is declared first, and unmarshall reads
        // them in that same order.
        buf.putInt(seqId);
        buf.putInt(resCode);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            seqId = buf.getInt();
            resCode = buf.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
