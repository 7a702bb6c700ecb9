/*
 * Receive-only packet: size and marshall throw UnsupportedOperationException, so it can be decoded
 * but not sent. unmarshall requires uid and seqId and treats resCode and interval as optional
 * trailing ints.
 */
package sg.bigo.game.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class UidInterval implements ProtoPacket {
    public int interval;
    public int resCode;
    public int seqId;
    public int uid;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            this.uid = out.getInt();
            this.seqId = out.getInt();
            // Each optional int is read only if bytes remain. An 8-byte body leaves resCode and
            // interval unchanged (0 on a new instance), and 12 bytes set resCode only. A leftover
            // of 1 to 3 bytes still underflows and becomes InvalidProtocolData.
            if (out.hasRemaining()) {
                this.resCode = out.getInt();
            }
            if (out.hasRemaining()) {
                this.interval = out.getInt();
            }
        } catch (BufferUnderflowException exception) {
            throw new InvalidProtocolData(exception);
        }
    }

    @Override
    public int uri() {
        return 4745;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int sequence) {
        this.seqId = sequence;
    }

    @Override
    public String toString() {
        return "uid:" + this.uid + "seqId" + this.seqId + "resCode:" + this.resCode + " interval:" + this.interval;
    }
}
