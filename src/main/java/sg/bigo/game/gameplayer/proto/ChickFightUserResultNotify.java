/*
 * Push packet listing per-user results for a game room, plus a game-over flag. It is encoded as
 * seqId, gameRoomId, the result list through ProtoUtils, then one byte for gameOver. The same
 * packet reaches GamePlayerPushCallback directly and GamePlayerRoomPushCallback through room
 * broadcasts.
 */
package sg.bigo.game.gameplayer.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class ChickFightUserResultNotify implements ProtoPacket {
    public long gameRoomId;
    public int seqId;
    /**
     * Kept non-null because unmarshall hands this list to ProtoUtils to fill.
     */
    public List<ChickFightUserResult> userResults = new ArrayList();
    public boolean gameOver;

    @Override
    public int uri() {
        return 40618;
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
        // 12 fixed bytes come before the list and 1 byte for the flag after it. With an empty
        // list, only the overhead ProtoUtils counts for the list is added to those 13 bytes.
        return (((4 + 8) + ProtoUtils.calcMarshallSize(this.userResults)) + 1);
    }

    @Override
    public String toString() {
        return "PChickFightUserReultNotify{seqId=" + this.seqId + ",gameRoomId=" + this.gameRoomId + ",userResults=" + this.userResults + ",gameOver=" + this.gameOver + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putLong(this.gameRoomId);
        ProtoUtils.marshall(out, this.userResults, ChickFightUserResult.class);
        // gameOver comes after the list, so a reader gets it only once the whole list has been
        // consumed.
        out.put(this.gameOver ? (byte) 1 : (byte) 0);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.gameRoomId = in.getLong();
            ProtoUtils.unMarshall(in, this.userResults, ChickFightUserResult.class);
            // Any nonzero byte means the game is over.
            this.gameOver = in.get() != (byte) 0;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
