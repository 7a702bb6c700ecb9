/*
 * Score reply for two players: seqId, a timestamp, a result code and the scores of players A and
 * B, 24 bytes in all. getPlayerScore maps a position to one score, and hasZeroScore reports when
 * either score is 0.
 */
package sg.bigo.game.gameplayer.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class PullChickFightScoreRes implements ProtoPacket {
    public int playerAScore;
    public int playerBScore;
    public int resCode;
    public int seqId;
    /**
     * Sent second on the wire, right after seqId, as an 8-byte long.
     */
    public long msTimeStamp;

    public boolean hasZeroScore() {
        // True if either score is exactly 0. For example, A=3 and B=0 gives true, while A=3 and
        // B=-1 gives false.
        return this.playerAScore == 0 || this.playerBScore == 0;
    }

    /**
     * Positions count from 1: 1 returns playerAScore and 2 returns playerBScore. Any other value,
     * including 0, returns 0, which looks the same as a real score of 0.
     */
    public int getPlayerScore(int pos){
        int score=0;
        switch (pos){
            case 1:
                score=this.playerAScore;
                break;
            case 2:
                score=this.playerBScore;
                break;
            default:

                break;
        }
        return score;
    }

    @Override
    public int uri() {
        return 39850;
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
        // 4 for seqId, 8 for msTimeStamp, 4 for resCode and 4 plus 4 for the two scores, 24 bytes
        // in total.
        return ((((4 + 8) + 4) + 4) + 4);
    }

    @Override
    public String toString() {
        return "PCS_PullChickFightScoreRes{seqId=" + this.seqId + ",msTimeStamp=" + this.msTimeStamp + ",resCode=" + this.resCode + ",playerAScore=" + this.playerAScore + ",playerBScore=" + this.playerBScore + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putLong(this.msTimeStamp);
        out.putInt(this.resCode);
        out.putInt(this.playerAScore);
        out.putInt(this.playerBScore);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.msTimeStamp = in.getLong();
            this.resCode = in.getInt();
            this.playerAScore = in.getInt();
            this.playerBScore = in.getInt();
        } catch (BufferUnderflowException e) {
            // Underflow is rethrown as InvalidProtocolData, so a partial reply never returns
            // quietly.
            throw new InvalidProtocolData(e);
        }
    }
}
