/*
 * Wire form of the location upload response: a sequence id, a result code and one string, written
 * and read in that order.
 */
package sg.bigo.game.location;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class UploadLocationRes implements ProtoPacket {
    public String calCodeLoc;
    public int resCode;
    public int seqId;

    @Override
    public int uri() {
        return 542749;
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
        // The 8 covers the two four-byte ints; the string's size comes from ProtoUtils.stringSize.
        return 8 + ProtoUtils.stringSize(this.calCodeLoc);
    }

    @Override
    public String toString() {
        return "PCS_UploadUserLocationRes{seqId=" + this.seqId + ",resCode=" + this.resCode + ",calCodeLoc=" + this.calCodeLoc + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        ProtoUtils.writeString(out, this.calCodeLoc);
        return out;
    }

    /**
     * Must read in marshall order. A short buffer surfaces as InvalidProtocolData rather than
     * BufferUnderflowException, so callers handle one checked exception.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            this.calCodeLoc = ProtoUtils.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
