/*
 * Fixed 8-byte packet under uri 261001 holding a status and a sequence id, written and read in
 * that order, status first. seq and setSeq go through seqId, the second int.
 */
package sg.bigo.live.room.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class RoomSeqPair implements ProtoPacket {
    public int seqId;
    public int status;

    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer result) {
        result.putInt(this.status);
        result.putInt(this.seqId);
        return result;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // A buffer shorter than 8 bytes becomes InvalidProtocolData instead of a
            // BufferUnderflowException.
            this.status = in.getInt();
            this.seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int uri() {
        return 261001;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int seq) {
        this.seqId = seq;
    }
}
