/*
 * Exit response packet holding a sequence number, a game room id and a result code, encoded as
 * int, long, int for 16 bytes. isUserExited turns the result code into a yes or no answer.
 */
package sg.bigo.game.gameplayer.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class ChickFightUserExitRes implements ProtoPacket {
    public long gameRoomId;
    public int resCode;
    public int seqId;

    public boolean isUserExited() {
        // Only a resCode of exactly 507 gives true. Every other code, including 0, gives false.
        return this.resCode == 507;
    }

    @Override
    public int uri() {
        return 42154;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public int size() {
        // The 16 bytes are 4 for seqId, 8 for gameRoomId and 4 for resCode. The request instead
        // puts an int app id before its long.
        return ((4 + 8) + 4);
    }

    @Override
    public String toString() {
        return "PCS_ChickFightUserExitRes{seqId=" + this.seqId + ",gameRoomId=" + this.gameRoomId + ",resCode=" + this.resCode + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putLong(this.gameRoomId);
        out.putInt(this.resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.gameRoomId = in.getLong();
            this.resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            // Underflow is rethrown as InvalidProtocolData, and any fields already read stay set.
            throw new InvalidProtocolData(e);
        }
    }
}
