/*
 * Request for one user's game-count information, made of the request id and the user id written as
 * two ints.
 */
package sg.bigo.game.match.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * 查询用户游戏次数信息
 */

public class MatchPlayersPayload implements ProtoPacket {

    /**请求id*/
    public int seqId;
    /**用户id*/
    public int userId;

    @Override
    public int uri() {
        return 6570;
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
        // The literal 8 is the two 4-byte ints seqId and userId. Adding a field to marshall
        // requires raising it.
        return 8;
    }

    @Override
    public String toString() {
        return "PCS_PullGameCountInfoReq{" +
                "seqId=" + seqId +
                ",userId=" + userId +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(userId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            userId = in.getInt();
        } catch (BufferUnderflowException e) {
            // An underflow while reading either int is rethrown as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
