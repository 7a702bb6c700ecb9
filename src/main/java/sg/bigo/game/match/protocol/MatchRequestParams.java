/*
 * Request for tip texts of several games, carrying a language string and a set of game types.
 * Fields are written as seqId, then language, then the game-type set, and are read back in that
 * same order.
 */
package sg.bigo.game.match.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

/**
 * 请求各种游戏的提示信息
 */

public class MatchRequestParams implements ProtoPacket {

    /**请求id*/
    public int seqId;
    /**语言类型*/
    public String language;
    /**游戏类型*/
    public Set<Integer> gameTypes;

    @Override
    public int uri() {
        return 12970;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int i) {
        seqId = i;
    }

    @Override
    public int size() {
        // Only seqId has a fixed width of 4 bytes; language and gameTypes are sized by ProtoUtils
        // from their current contents.
        return 4 + ProtoUtils.calcMarshallSize(language) + ProtoUtils.calcMarshallSize(gameTypes);
    }

    @Override
    public String toString() {
        return "PCS_PullGameTipsReq{" +
                "seqId=" + seqId +
                ",language=" + language +
                ",gameTypes=" + gameTypes +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        ProtoUtils.marshall(out, language);
        ProtoUtils.marshall(out, gameTypes, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            language = ProtoUtils.unMarshallShortString(in);
            // gameTypes has no initializer, so a freshly constructed instance holds null here. A
            // new HashSet is created first so that unMarshall has a set to fill, while a set
            // already supplied by the caller is reused.
            if (gameTypes == null) {
                gameTypes = new HashSet<>();
            }
            ProtoUtils.unMarshall(in, gameTypes, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
