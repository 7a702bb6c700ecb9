/*
 * Holds one audience-side live-room statistics record: a shared PLiveStatHeader followed by entry,
 * network, timing, resource-usage and live-type fields, and converts it between forms. marshall
 * and unmarshall define one fixed field order on a ByteBuffer, and size reports the byte count
 * that order needs. writeToParcel and createFromParcel carry the record across an Android Parcel
 * by packing it under URI and reading it back through unmarshall. unmarshall also accepts records
 * that stop after firstIFrameAssembleTs or after either of two later groups, leaving the missing
 * fields at their defaults, while toString renders the values for logs.
 */
package sg.bigo.live.room.stat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class PAudienceLiveStat implements Parcelable, Serializable, ProtoSerializable {
    static final String FILE_NAME = "audience_live_stat.dat";
    /**
     * Codes for the kind of live room, stored in liveType; the values 0 through 11 are each used
     * exactly once.
     */
    public static final byte LOCK_ROOM = (byte) 4;
    public static final byte MULTI_LIVE = (byte) 2;
    public static final byte MULTI_LIVE_FOUR = (byte) 8;
    public static final byte MULTI_LIVE_SIX = (byte) 9;
    public static final byte MULTI_LOCK_LIVE_FOUR = (byte) 10;
    public static final byte MULTI_LOCK_LIVE_SIX = (byte) 11;
    public static final byte MULTI_LOCK_ROOM = (byte) 5;
    public static final byte MULTI_VOICE_LIVE = (byte) 6;
    public static final byte NORMAL_LIVE = (byte) 0;
    public static final byte PC_LIVE = (byte) 7;
    public static final byte PC_MIC_LIVE = (byte) 3;
    public static final byte PHONE_GAME_LIVE = (byte) 1;
    public static final byte STAT_VERSION = (byte) 1;
    /**
     * Protocol URI given to ProtoUtils.pack in writeToParcel; createFromParcel skips it with
     * ProtoUtils.skipUri before unmarshalling the body.
     */
    public static final int URI = 26312;
    private static final long serialVersionUID = 1;
    public static final Parcelable.Creator<PAudienceLiveStat> CREATOR = new PAudienceLiveStatCreator();
    public int backgroundTotal;
    public short blurViewDisMissTs;
    public byte cpuUsageAvg;
    public byte entryType;
    public short firstIFrameAssembleTs;
    public short firstIFrameTs;
    public short firstVideoPackTs;
    public short firstVoicePlayTs;
    public short firstVoiceRecvTs;
    public int foregroundTotal;
    public PLiveStatHeader header;
    public byte linkdState;
    public short lastSdkLeaveChannelExecTs;
    public short lastSdkLeaveChannelInQueueTs;
    public byte liveType;
    public short mediaLoginTs;
    public byte memUsageAvg;
    public short msConnectedTs;
    public byte networkAvailable;
    public byte ownerStatus;
    public byte prefetchedMs;
    public short prepareSdkExecTs;
    public short prepareSdkInQueueTs;
    public short sdkBoundTs;
    public short sdkJoinChannelExecTs;
    public short sdkJoinChannelInQueueTs;
    public short sessionLoginTs;
    public short setVideoViewExecTs;
    public short setVideoViewInQueueTs;
    public short setVideoViewTs;
    public short startSdkExecTs;
    public short startSdkInQueueTs;
    public int startTimestamp;
    public byte stopReason;
    public short totalTime;
    public short uiAppearedTs;
    public short uiInitTs;
    public short uiLoadedTs;
    public short vsConnectedTs;

    /**
     * Starts with a fresh header and liveType NORMAL_LIVE, which unmarshall keeps when the record
     * ends before the liveType byte.
     */
    public PAudienceLiveStat() {
        this.header = new PLiveStatHeader();
        this.liveType = (byte) 0;
    }

    @Override
    public int size() {
        // 44 covers the fixed body from entryType through uiInitTs, 28 the fourteen shorts from
        // uiLoadedTs to setVideoViewExecTs, and 1 the liveType byte, so this is the size of the
        // full record that marshall writes.
        return (this.header.size() + 44) + 28 + 1;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[AudienceLiveStat]\n");
        sb.append(this.header == null ? "PLiveStatHeader is null" : this.header.toString());
        sb.append(",entry_type:").append(this.entryType);
        sb.append("\nprefetched_ms:").append(this.prefetchedMs);
        sb.append("\nlinkd_state:").append(this.linkdState).append(",network_available:").append(this.networkAvailable);
        sb.append("\nstart_ts:").append(this.startTimestamp).append("s");
        // These timings are multiplied by ten before the ms suffix, so a stored sessionLoginTs of
        // 15 prints as 150ms; the product is an int, so even 32767 prints correctly as 327670ms.
        sb.append("\nsession_login:").append(this.sessionLoginTs * 10).append("ms");
        sb.append("\nmedia_login:").append(this.mediaLoginTs * 10).append("ms");
        sb.append("\nsdk_bound:").append(this.sdkBoundTs * 10).append("ms");
        sb.append("\nms_connected:").append(this.msConnectedTs * 10).append("ms");
        sb.append("\nvs_connected:").append(this.vsConnectedTs * 10).append("ms");
        sb.append("\nfirst_i_frame:").append(this.firstIFrameTs * 10).append("ms");
        sb.append("\nfirst_video_pack:").append(this.firstVideoPackTs * 10).append("ms");
        sb.append("\nfirst_i_frame_assemble:").append(this.firstIFrameAssembleTs * 10).append("ms");
        sb.append("\nfirst_voice_recv:").append(this.firstVoiceRecvTs * 10).append("ms");
        sb.append("\nfirst_voice_play:").append(this.firstVoicePlayTs * 10).append("ms");
        sb.append("\nowner_status:").append(this.ownerStatus);
        sb.append("\nstop_reason:").append(this.stopReason).append(",total_time:").append(this.totalTime).append("s");
        sb.append("\ncpu_avg:").append(this.cpuUsageAvg).append("%,mem_avg:");
        // memUsageAvg is a signed byte, so negative values get 256 added for display: a stored -56
        // prints as 200MB.
        sb.append(this.memUsageAvg < (byte) 0 ? this.memUsageAvg + 256 : this.memUsageAvg).append("MB");
        sb.append("\nbackground:").append(this.backgroundTotal).append("s,foreground:").append(this.foregroundTotal).append("s");
        sb.append("\nuiInitTs:").append(this.uiInitTs * 10).append("ms");
        // From uiLoadedTs on, values are printed as stored with no scaling, still followed by the
        // ms suffix.
        sb.append("\nuiLoadedTs:").append(this.uiLoadedTs).append("ms");
        sb.append("\nuiAppearTs:").append(this.uiAppearedTs).append("ms");
        sb.append("\nsetVideoViewTs:").append(this.setVideoViewTs).append("ms");
        sb.append("\nblurViewDismissTs:").append(this.blurViewDisMissTs).append("ms");
        sb.append("\nprepareSdkInQueueTs:").append(this.prepareSdkInQueueTs).append("ms");
        sb.append("\nprepareSdkExecTs:").append(this.prepareSdkExecTs).append("ms");
        sb.append("\nstartSdkInQueueTs:").append(this.startSdkInQueueTs).append("ms");
        sb.append("\nstartSdkExecTs:").append(this.startSdkExecTs).append("ms");
        sb.append("\nsdkJoinChannelInQueueTs:").append(this.sdkJoinChannelInQueueTs).append("ms");
        sb.append("\nsdkJoinChannelExecTs:").append(this.sdkJoinChannelExecTs).append("ms");
        sb.append("\nlastSdkLeaveChannelInQueueTs:").append(this.lastSdkLeaveChannelInQueueTs).append("ms");
        sb.append("\nlastSdkLeaveChannelExecTs:").append(this.lastSdkLeaveChannelExecTs).append("ms");
        sb.append("\nsetVideoViewInQueueTs:").append(this.setVideoViewInQueueTs).append("ms");
        sb.append("\nsetVideoViewExecTs:").append(this.setVideoViewExecTs).append("ms");
        sb.append("\nliveType:").append(this.liveType);
        return sb.toString();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The header comes first, so any change to its layout shifts every following field; the
        // order below must match unmarshall exactly.
        this.header.marshall(out);
        out.put(this.entryType);
        out.put(this.prefetchedMs);
        out.put(this.linkdState);
        out.put(this.networkAvailable);
        out.putInt(this.startTimestamp);
        out.putShort(this.sessionLoginTs);
        out.putShort(this.mediaLoginTs);
        out.putShort(this.sdkBoundTs);
        out.putShort(this.msConnectedTs);
        out.putShort(this.vsConnectedTs);
        out.putShort(this.firstIFrameTs);
        out.put(this.ownerStatus);
        out.put(this.stopReason);
        out.putShort(this.totalTime);
        out.put(this.cpuUsageAvg);
        out.put(this.memUsageAvg);
        out.putInt(this.backgroundTotal);
        out.putInt(this.foregroundTotal);
        out.putShort(this.firstVideoPackTs);
        out.putShort(this.firstVoiceRecvTs);
        out.putShort(this.firstVoicePlayTs);
        out.putShort(this.firstIFrameAssembleTs);
        // uiInitTs, the fourteen shorts after it and liveType are the trailing groups that
        // unmarshall reads only while bytes remain.
        out.putShort(this.uiInitTs);
        out.putShort(this.uiLoadedTs);
        out.putShort(this.uiAppearedTs);
        out.putShort(this.setVideoViewTs);
        out.putShort(this.blurViewDisMissTs);
        out.putShort(this.prepareSdkInQueueTs);
        out.putShort(this.prepareSdkExecTs);
        out.putShort(this.startSdkInQueueTs);
        out.putShort(this.startSdkExecTs);
        out.putShort(this.sdkJoinChannelInQueueTs);
        out.putShort(this.sdkJoinChannelExecTs);
        out.putShort(this.lastSdkLeaveChannelInQueueTs);
        out.putShort(this.lastSdkLeaveChannelExecTs);
        out.putShort(this.setVideoViewInQueueTs);
        out.putShort(this.setVideoViewExecTs);
        out.put(this.liveType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.header.unmarshall(in);
            this.entryType = in.get();
            this.prefetchedMs = in.get();
            this.linkdState = in.get();
            this.networkAvailable = in.get();
            this.startTimestamp = in.getInt();
            this.sessionLoginTs = in.getShort();
            this.mediaLoginTs = in.getShort();
            this.sdkBoundTs = in.getShort();
            this.msConnectedTs = in.getShort();
            this.vsConnectedTs = in.getShort();
            this.firstIFrameTs = in.getShort();
            this.ownerStatus = in.get();
            this.stopReason = in.get();
            this.totalTime = in.getShort();
            this.cpuUsageAvg = in.get();
            this.memUsageAvg = in.get();
            this.backgroundTotal = in.getInt();
            this.foregroundTotal = in.getInt();
            this.firstVideoPackTs = in.getShort();
            this.firstVoiceRecvTs = in.getShort();
            this.firstVoicePlayTs = in.getShort();
            this.firstIFrameAssembleTs = in.getShort();
            // Each trailing group is read only if bytes remain, so a record ending after
            // firstIFrameAssembleTs leaves uiInitTs and all later timings at zero and liveType at
            // NORMAL_LIVE.
            if (in.hasRemaining()) {
                this.uiInitTs = in.getShort();
            }
            // The check only asks whether any byte is left; a group that is cut short still
            // underflows and surfaces as InvalidProtocolData.
            if (in.hasRemaining()) {
                this.uiLoadedTs = in.getShort();
                this.uiAppearedTs = in.getShort();
                this.setVideoViewTs = in.getShort();
                this.blurViewDisMissTs = in.getShort();
                this.prepareSdkInQueueTs = in.getShort();
                this.prepareSdkExecTs = in.getShort();
                this.startSdkInQueueTs = in.getShort();
                this.startSdkExecTs = in.getShort();
                this.sdkJoinChannelInQueueTs = in.getShort();
                this.sdkJoinChannelExecTs = in.getShort();
                this.lastSdkLeaveChannelInQueueTs = in.getShort();
                this.lastSdkLeaveChannelExecTs = in.getShort();
                this.setVideoViewInQueueTs = in.getShort();
                this.setVideoViewExecTs = in.getShort();
            }
            if (in.hasRemaining()) {
                this.liveType = in.get();
            }
        } catch (BufferUnderflowException e) {
            // Any short read here becomes InvalidProtocolData, and fields already decoded keep
            // their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The packed length is written before the bytes so the reader knows how large an array to
        // allocate.
        ByteBuffer buffer = ProtoUtils.pack(URI, this);
        dest.writeInt(buffer.limit());
        dest.writeByteArray(buffer.array());
    }

    protected static PAudienceLiveStat createFromParcel(Parcel source) {
        // Allocates exactly the length that writeToParcel wrote and fills the array from the
        // parcel.
        ByteBuffer bf = ByteBuffer.wrap(new byte[source.readInt()]);
        source.readByteArray(bf.array());
        // Little-endian order is set before any read; a buffer made by ByteBuffer.wrap starts
        // big-endian, which would misread every multi-byte field.
        bf.order(ByteOrder.LITTLE_ENDIAN);
        ProtoUtils.skipUri(bf);
        PAudienceLiveStat stat = new PAudienceLiveStat();
        try {
            stat.unmarshall(bf);
        } catch (InvalidProtocolData e) {
            // Decode errors are only logged, so the caller still gets a record with the fields
            // read before the failure and defaults for the rest.
            ThrowableExtension.printStackTrace(e);
        }
        return stat;
    }
}
