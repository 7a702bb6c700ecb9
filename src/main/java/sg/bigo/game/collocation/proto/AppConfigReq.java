/*
 * Request packet for pulling app configuration. marshall writes, in order, appId, seqId and uid as
 * ints, then channel, platform as a short, clientVer, the configItems list, location and language,
 * then clientVersionCode as an int. unmarshall reads the fields back in that same order. size must
 * equal the bytes marshall writes, so any change to the fields has to update all three methods
 * together.
 */
package sg.bigo.game.collocation.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class AppConfigReq implements ProtoPacket {
    public String channel;
    public String clientVer;

    public int uid;

    public int appId;
    public String language;
    public int seqId;

    /**
     * The list starts empty and non-null; ConfigFetcher.fetchConfig replaces it with the caller's
     * list.
     */
    public List<Integer> configItems = new ArrayList();

    public String location;
    public int clientVersionCode;
    public short platform;

    @Override
    public int uri() {
        // A fixed protocol id that identifies this packet type; the response packet uses a
        // different id.
        return 245643;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int i) {
        // setSeq stores the sequence number; marshall writes it as the second int.
        this.seqId = i;
    }

    @Override
    public int size() {
        // 18 is the fixed-width part: four ints (appId, seqId, uid, clientVersionCode) at 4 bytes
        // each make 16, plus 2 for the platform short.
        return ProtoUtils.calcStringSize(this.channel) + 18 + ProtoUtils.calcStringSize(this.clientVer)
                + ProtoUtils.calcListSize(this.configItems) + ProtoUtils.calcStringSize(this.location)
                + ProtoUtils.calcStringSize(this.language);
    }

    @Override
    public String toString() {
        return "PCS_LudoPullAppConfig{appId=" + this.appId + ",seqId=" + this.seqId + ",uid=" + this.uid + ",channel=" + this.channel + ",platform=" + this.platform + ",clientVer=" + this.clientVer + ",configItems=" + this.configItems + ",location=" + this.location + ",language=" + this.language + ",clientVersionCode=" + this.clientVersionCode + "}";
    }

    @Override
    public ByteBuffer marshall(ByteBuffer byteBuffer) {
        // The field order here is the wire format; it must match unmarshall and the size
        // calculation.
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.uid);
        ProtoUtils.marshallString(byteBuffer, this.channel);
        byteBuffer.putShort(this.platform);
        ProtoUtils.marshallString(byteBuffer, this.clientVer);
        ProtoUtils.marshallList(byteBuffer, this.configItems, Integer.class);
        ProtoUtils.marshallString(byteBuffer, this.location);
        ProtoUtils.marshallString(byteBuffer, this.language);
        byteBuffer.putInt(this.clientVersionCode);
        return byteBuffer;
    }

    @Override
    public void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.channel = ProtoUtils.unmarshallString(byteBuffer);
            this.platform = byteBuffer.getShort();
            this.clientVer = ProtoUtils.unmarshallString(byteBuffer);
            // The list is filled into the existing configItems instance instead of being assigned.
            ProtoUtils.unmarshallList(byteBuffer, this.configItems, Integer.class);
            this.location = ProtoUtils.unmarshallString(byteBuffer);
            this.language = ProtoUtils.unmarshallString(byteBuffer);
            this.clientVersionCode = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer that ends before all fields are read is reported as InvalidProtocolData
            // rather than an unchecked exception.
            throw new InvalidProtocolData(e);
        }
    }
}
