/*
 * Protocol and Gson form of one player's chick-fight state: four ints followed by a list of ints
 * encoded through ProtoUtils. marshall, unmarshall and size must agree on field order and widths,
 * or the fields after them in any enclosing packet shift.
 */
package sg.bigo.game.gameplayer.proto;

import com.google.gson.annotations.SerializedName;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class ChickFightPlayerInfo implements ProtoSerializable {
    @SerializedName("score")
    public int score;
    @SerializedName("nextChickRank")
    public int nextChickRank;
    @SerializedName("playerUid")
    public int playerUid;
    @SerializedName("playerId")
    public int playerId;
    @SerializedName("myNextChickType")
    public List<Integer> myNextChickType = new ArrayList();

    @Override
    public int size() {
        // Four 4-byte ints give a fixed 16 bytes. To that is added whatever ProtoUtils counts for
        // the list, including its own overhead when the list is empty.
        return ((((4 + 4) + 4) + 4) + ProtoUtils.calcMarshallSize(this.myNextChickType));
    }

    @Override
    public String toString() {
        return "ChickFightPlayerInfo{playerId=" + this.playerId + ",playerUid=" + this.playerUid + ",nextChickRank=" + this.nextChickRank + ",score=" + this.score + ",myNextChickType=" + this.myNextChickType + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is playerId, playerUid, nextChickRank, score, then the list. This is not
        // the order the fields are declared in, and unmarshall reads the same sequence.
        out.putInt(this.playerId);
        out.putInt(this.playerUid);
        out.putInt(this.nextChickRank);
        out.putInt(this.score);
        ProtoUtils.marshall(out, this.myNextChickType, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.playerId = in.getInt();
            this.playerUid = in.getInt();
            this.nextChickRank = in.getInt();
            this.score = in.getInt();
            ProtoUtils.unMarshall(in, this.myNextChickType, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
