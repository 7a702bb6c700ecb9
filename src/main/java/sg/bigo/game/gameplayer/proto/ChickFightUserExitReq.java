/*
 * Exit request packet carrying a sequence number, an app id and a game room id, encoded as int,
 * int, long for a fixed 16 bytes.
 */
package sg.bigo.game.gameplayer.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class ChickFightUserExitReq implements ProtoPacket {
    public int appId;
    public long gameRoomId;
    public int seqId;

    @Override
    public int uri() {
        // This fixed URI identifies the message type to the protocol layer.
        return 41898;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int seq) {
        // seqId is the first field both written and read, so the value set here leads the encoded
        // packet.
        this.seqId = seq;
    }

    @Override
    public int size() {
        return ((4 + 4) + 8);
    }

    @Override
    public String toString() {
        return "PCS_ChickFightUserExitReq{seqId=" + this.seqId + ",appId=" + this.appId + ",gameRoomId=" + this.gameRoomId + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.appId);
        out.putLong(this.gameRoomId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.appId = in.getInt();
            this.gameRoomId = in.getLong();
        } catch (BufferUnderflowException e) {
            // A short buffer surfaces as InvalidProtocolData, so callers deal with one checked
            // error type.
            throw new InvalidProtocolData(e);
        }
    }
}
