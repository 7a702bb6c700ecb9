/*
 * Request packet sent under uri 622365 carrying the client's app, OS, version, country and network
 * details. marshall and unmarshall use one fixed order: five ints, then the two length-prefixed
 * strings, then networkType. size() must stay in step with that order. seq and setSeq read and
 * write seqId, which travels as the second int.
 */
package sg.bigo.live.room.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.ProtoPacket;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoUtils;

public class BroadcastConfigRequest implements ProtoPacket {
    public String countryCode;
    public String countryModel;
    public int networkType;
    public int osType;
    public int seqId;
    public int sdkVer;

    public int appId;
    public int clientVer;

    @Override
    public int size() {
        // Six ints at 4 bytes each give the 24, and the two strings add whatever ProtoUtils counts
        // for their encoded form.
        return ProtoUtils.calcMarshallSize(this.countryCode) + 24 + ProtoUtils.calcMarshallSize(this.countryModel);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.osType);
        out.putInt(this.clientVer);
        out.putInt(this.sdkVer);
        ProtoUtils.marshall(out, this.countryCode);
        ProtoUtils.marshall(out, this.countryModel);
        out.putInt(this.networkType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.appId = in.getInt();
        this.seqId = in.getInt();
        this.osType = in.getInt();
        this.clientVer = in.getInt();
        this.sdkVer = in.getInt();
        // Reads must follow marshall's order exactly; swapping two getInt calls would silently mix
        // fields up rather than fail.
        this.countryCode = ProtoUtils.unMarshallString(in);
        this.countryModel = ProtoUtils.unMarshallString(in);
        this.networkType = in.getInt();
    }

    @Override
    public String toString() {
        // The printed label, and the "model=" key used for countryModel, differ from the class and
        // field names.
        StringBuilder builder = new StringBuilder("PCS_GetBroadcastConfig");
        builder.append(" appId=").append(this.appId);
        builder.append(" seqId=").append(this.seqId);
        builder.append(" osType=").append(this.osType);
        builder.append(" clientVer=").append(this.clientVer);
        builder.append(" sdkVer=").append(this.sdkVer);
        builder.append(" countryCode=").append(this.countryCode);
        builder.append(" model=").append(this.countryModel);
        builder.append(" networkType=").append(this.networkType);
        return builder.toString();
    }

    @Override
    public int uri() {
        return 622365;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int res) {
        this.seqId = res;
    }
}
