/*
 * Holds the fields shared at the start of each live statistics record (app, user, platform,
 * versions, stat identity, device strings, interaction counters and gid) and writes them to or
 * reads them from a ByteBuffer in one fixed order. size must agree with marshall, and
 * PAudienceLiveStat adds it to its own body length when sizing the whole record. unmarshall reads
 * the same order back and turns a buffer that is too short into InvalidProtocolData.
 */
package sg.bigo.live.room.stat;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.live.room.LiveRoomConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class PLiveStatHeader implements Serializable, ProtoSerializable {
    private static final long serialVersionUID = 1;
    public int appId;
    public short bulletCount;
    public String channel;
    public int clientVersionCode;
    public String countryCode;
    public long gid;
    public short giftCount;
    public short heartCount;
    public String language;
    public String model;
    public short msgCount;
    public byte netType;
    public String osVersion;
    public byte platform;
    public int sdkVersionCode;
    public long statId;
    public byte statVersion;
    public int uid;

    public PLiveStatHeader() {
        // appId starts from the static LiveRoomConfig.appId and platform from 0; unmarshall
        // overwrites both with decoded values.
        this.appId = LiveRoomConfig.appId;
        this.platform = (byte) 0;
    }

    @Override
    public int size() {
        // 43 is the fixed part, made of four ints (16), two longs (16), three bytes (3) and four
        // shorts (8), to which the encoded size of each of the five strings is added.
        return ProtoUtils.stringSize(this.countryCode) + 43 + ProtoUtils.stringSize(this.language) + ProtoUtils.stringSize(this.model) + ProtoUtils.stringSize(this.osVersion) + ProtoUtils.stringSize(this.channel);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.put(this.platform);
        out.put(this.netType);
        out.putInt(this.clientVersionCode);
        out.putInt(this.sdkVersionCode);
        out.putLong(this.statId);
        out.put(this.statVersion);
        // The strings sit between fixed fields, so they must be written with ProtoUtils.putString
        // and read with ProtoUtils.getString in this same order for the counters and gid after
        // them to line up.
        ProtoUtils.putString(out, this.countryCode);
        ProtoUtils.putString(out, this.language);
        ProtoUtils.putString(out, this.model);
        ProtoUtils.putString(out, this.osVersion);
        ProtoUtils.putString(out, this.channel);
        out.putShort(this.heartCount);
        out.putShort(this.msgCount);
        out.putShort(this.giftCount);
        out.putShort(this.bulletCount);
        out.putLong(this.gid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.platform = in.get();
            this.netType = in.get();
            this.clientVersionCode = in.getInt();
            this.sdkVersionCode = in.getInt();
            this.statId = in.getLong();
            this.statVersion = in.get();
            this.countryCode = ProtoUtils.getString(in);
            this.language = ProtoUtils.getString(in);
            this.model = ProtoUtils.getString(in);
            this.osVersion = ProtoUtils.getString(in);
            this.channel = ProtoUtils.getString(in);
            this.heartCount = in.getShort();
            this.msgCount = in.getShort();
            this.giftCount = in.getShort();
            this.bulletCount = in.getShort();
            this.gid = in.getLong();
        } catch (BufferUnderflowException e) {
            // A buffer that ends mid-header fails here, and PAudienceLiveStat.unmarshall lets this
            // exception propagate before reading any of its own fields.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // String fields that are null print as the word null.
        sb.append("appId:").append(this.appId).append(",uid:").append(this.uid);
        sb.append("\nplatform:").append(this.platform).append(",net:").append(this.netType);
        sb.append("\nclient_ver:").append(this.clientVersionCode).append(",sdk_ver:").append(this.sdkVersionCode);
        sb.append("\nstat_id:").append(this.statId).append(",stat_ver:").append(this.statVersion);
        sb.append("\ncountry_code:").append(this.countryCode).append(",lang:").append(this.language);
        sb.append("\nmodel:").append(this.model).append(",os_ver:").append(this.osVersion).append(",channel:").append(this.channel);
        sb.append("\nheart:").append(this.heartCount).append(",msg:").append(this.msgCount);
        sb.append("\ngift:").append(this.giftCount).append(",bullet:").append(this.bulletCount);
        sb.append("\ngid:").append(this.gid);
        return sb.toString();
    }
}
