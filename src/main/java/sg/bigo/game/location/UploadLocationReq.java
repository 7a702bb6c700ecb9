/*
 * Wire form of the location upload request: seven ints followed by ten strings written through
 * ProtoUtils. marshall writes them, unmarshall reads them back in the same order and size measures
 * them. Callers fill the public fields directly; seq and setSeq read and write seqId.
 */
package sg.bigo.game.location;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class UploadLocationReq implements ProtoPacket {
    public String attr;
    public String city;
    public String codeLoc;
    public String codeSys;
    public String country;
    /**
     * Filled from YYServiceHelper.getServiceLevel by the uploader.
     */
    public int ip;
    public String langCode;
    /**
     * Coordinates in millionths of a degree, as produced by the provider and by
     * LocationChooseUtils.parseLngLat.
     */
    public int lat;
    public int lng;
    public String mcc1;
    public String mcc2;
    public String mnc1;
    public String mnc2;
    /**
     * The uploader fills this from ProtoSourceHelper.getNextSeqId.
     */
    public int seqId;
    public int type;
    public int uid;
    public int version;

    @Override
    public int uri() {
        return 542493;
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
        // The constant 28 covers the seven four-byte ints written by marshall, and each string
        // adds its ProtoUtils.stringSize. A new field must therefore be added here, in marshall
        // and in unmarshall, at the same position in each.
        return ((((((((((ProtoUtils.stringSize(this.codeLoc) + 28) + ProtoUtils.stringSize(this.codeSys)) + ProtoUtils.stringSize(this.country)) + ProtoUtils.stringSize(this.city)) + ProtoUtils.stringSize(this.mcc1)) + ProtoUtils.stringSize(this.mnc1)) + ProtoUtils.stringSize(this.mcc2)) + ProtoUtils.stringSize(this.mnc2)) + ProtoUtils.stringSize(this.langCode)) + ProtoUtils.stringSize(this.attr));
    }

    @Override
    public String toString() {
        // The prefix and the appId label for version are only log text; the uploader logs this
        // string before sending.
        return "PCS_UploadUserLocationReq{seqId=" + this.seqId + ",uid=" + this.uid + ",appId=" + this.version + ",type=" + this.type + ",lng=" + this.lng + ",lat=" + this.lat + ",ip=" + this.ip + ",codeLoc=" + this.codeLoc + ",codeSys=" + this.codeSys + ",country=" + this.country + ",city=" + this.city + ",mcc1=" + this.mcc1 + ",mnc1=" + this.mnc1 + ",mcc2=" + this.mcc2 + ",mnc2=" + this.mnc2 + ",langCode=" + this.langCode + ",attr=" + this.attr + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putInt(this.version);
        out.putInt(this.type);
        out.putInt(this.lng);
        out.putInt(this.lat);
        out.putInt(this.ip);
        ProtoUtils.writeString(out, this.codeLoc);
        ProtoUtils.writeString(out, this.codeSys);
        ProtoUtils.writeString(out, this.country);
        ProtoUtils.writeString(out, this.city);
        ProtoUtils.writeString(out, this.mcc1);
        ProtoUtils.writeString(out, this.mnc1);
        ProtoUtils.writeString(out, this.mcc2);
        ProtoUtils.writeString(out, this.mnc2);
        ProtoUtils.writeString(out, this.langCode);
        ProtoUtils.writeString(out, this.attr);
        return out;
    }

    /**
     * Reads the fields in exactly the marshall order. A buffer that ends early raises
     * BufferUnderflowException, which is rethrown as InvalidProtocolData.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.version = in.getInt();
            this.type = in.getInt();
            this.lng = in.getInt();
            this.lat = in.getInt();
            this.ip = in.getInt();
            this.codeLoc = ProtoUtils.readString(in);
            this.codeSys = ProtoUtils.readString(in);
            this.country = ProtoUtils.readString(in);
            this.city = ProtoUtils.readString(in);
            this.mcc1 = ProtoUtils.readString(in);
            this.mnc1 = ProtoUtils.readString(in);
            this.mcc2 = ProtoUtils.readString(in);
            this.mnc2 = ProtoUtils.readString(in);
            this.langCode = ProtoUtils.readString(in);
            this.attr = ProtoUtils.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
