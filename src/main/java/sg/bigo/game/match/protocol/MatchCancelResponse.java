/*
 * Reply to the cancel-match request: the echoed request id and a result code, written and read as
 * two consecutive ints, 8 bytes in total.
 */
package sg.bigo.game.match.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * 取消匹配回复
 */

public class MatchCancelResponse implements ProtoPacket {

    /**请求id*/
    public int seqId;
    /**错误码*/
    public int resCode;

    @Override
    public int uri() {
        return 3754;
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
        return 4 + 4;
    }

    @Override
    public String toString() {
        return "PCS_CancelGameMatchRes{" +
                "seqId=" + seqId +
                ",resCode=" + resCode +
                "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer shorter than 8 bytes underflows on a getInt and is reported as
            // InvalidProtocolData. If only resCode was missing, seqId may already hold the newly
            // read value.
            throw new InvalidProtocolData(e);
        }
    }
}
