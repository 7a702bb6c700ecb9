/*
 * Holds one theme-room live statistics record and converts it to and from a fixed binary layout.
 * marshall writes the shared header, then a fixed block of scalar fields, then the audience and
 * broadcast session lists. unmarshall reads the same fields in the same order, and size must match
 * the byte count that marshall writes. For Parcel transport, writeToParcel writes the framed bytes
 * behind a length prefix, and createFromParcel reverses this by skipping the protocol header and
 * reading little-endian. The two nested session classes follow the same pattern, and each ends
 * with a string map of extras.
 */
package sg.bigo.live.room.stat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class PThemeLiveStat implements Parcelable, Serializable, ProtoSerializable {
    private static final long serialVersionUID = 1;
    /**
     * Same value that writeToParcel passes to ProtoUtils.toByteBuffer when framing the record.
     */
    public static final int URI = 27592;
    public static final Creator<PThemeLiveStat> CREATOR = new ThemeLiveStatCreator();
    /**
     * File name used by StatFileStore when ThemeLiveStatRecorder saves this record.
     */
    static final String FILE_NAME = "theme_live_stat.dat";
    public ArrayList<PBroadcastSession> broadcastSessions = new ArrayList();
    public PLiveStatHeader header = new PLiveStatHeader();
    public byte entryType;
    public byte prefetchedMs;
    public byte linkdState;
    public byte networkAvailable;
    /**
     * Wall-clock start time in seconds, as ThemeLiveStatRecorder.start sets it and toString labels
     * it.
     */
    public int startTimestamp;
    /**
     * These five delays are stored in tens of milliseconds. toString multiplies them by 10 and
     * appends ms, so a stored 35 prints as 350ms.
     */
    public short sessionLoginTs;
    public short mediaLoginTs;
    public short sdkBoundTs;
    public short msConnectedTs;
    public short vsConnectedTs;
    public byte stopReason;
    /**
     * Session length in whole seconds.
     */
    public short totalTime;
    public ArrayList<PAudienceSession> audienceSessions = new ArrayList();

    /**
     * One broadcasting interval. Its fields and extras map are written in a fixed order, and
     * unmarshall must read them in that same order.
     */
    public static class PBroadcastSession implements Serializable, ProtoSerializable {
        private static final long serialVersionUID = 1;
        public byte absentTimes;
        public short absentTotal;
        public short beautifyOnTotal;
        public short beginTime;
        public byte captureError;
        public short endTime;
        public HashMap<String, String> extras = new HashMap();
        public short startUploadMediaTs;
        public short videoQualityHDTotal;

        @Override
        public int size() {
            // The map's encoded size plus the fixed fields. This total must change whenever a
            // field is added to marshall.
            return ProtoUtils.calcMapSize(this.extras) + 14;//2 * 6 + 1 * 2
        }

        @Override
        public ByteBuffer marshall(ByteBuffer inBuf) {
            inBuf.putShort(this.beginTime);
            inBuf.putShort(this.endTime);
            inBuf.putShort(this.startUploadMediaTs);
            inBuf.putShort(this.beautifyOnTotal);
            inBuf.putShort(this.videoQualityHDTotal);
            // absentTimes is a single byte placed between shorts, so the field order, not the
            // field types, defines the layout.
            inBuf.put(this.absentTimes);
            inBuf.putShort(this.absentTotal);
            inBuf.put(this.captureError);
            ProtoUtils.marshallMap(inBuf, this.extras, String.class);
            return inBuf;
        }

        @Override
        public void unmarshall(ByteBuffer outBuf) throws InvalidProtocolData {
            this.beginTime = outBuf.getShort();
            this.endTime = outBuf.getShort();
            this.startUploadMediaTs = outBuf.getShort();
            this.beautifyOnTotal = outBuf.getShort();
            this.videoQualityHDTotal = outBuf.getShort();
            this.absentTimes = outBuf.get();
            this.absentTotal = outBuf.getShort();
            this.captureError = outBuf.get();
            // Both the keys and the values of extras are decoded as strings.
            ProtoUtils.unmarshallMap(outBuf, this.extras, String.class, String.class);
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("[broadcast-session]");
            // Only startUploadMediaTs is printed multiplied by 10; the other fields are printed as
            // stored.
            sb.append(this.beginTime).append("~").append(this.endTime).append("\nstart upload:").append(this.startUploadMediaTs * 10).append("\nbeautify_on:").append(this.beautifyOnTotal).append(",HD_on:").append(this.videoQualityHDTotal).append("\nabsent:").append(this.absentTimes).append(",").append(this.absentTotal).append("\ncapture_err:").append(this.captureError).append("\n----------\n");
            return sb.toString();
        }
    }

    /**
     * One audience interval for a given mic uid. micUid comes first in the layout and is its only
     * int.
     */
    public static class PAudienceSession implements Serializable, ProtoSerializable {
        private static final long serialVersionUID = 1;
        public short beginTime;
        public short endTime;
        public short firstIFrameAssembledTs;
        public short firstIFrameTs;
        public short firstVideoPackTs;
        public short firstVoicePlayTs;
        public short firstVoiceRecvTs;
        public HashMap<String, String> extras = new HashMap();
        public int micUid;

        @Override
        public int size() {
            return ProtoUtils.calcMapSize(this.extras) + 18;//7 shorts + 1 int
        }

        @Override
        public ByteBuffer marshall(ByteBuffer inBuf) {
            inBuf.putInt(this.micUid);
            inBuf.putShort(this.beginTime);
            inBuf.putShort(this.endTime);
            inBuf.putShort(this.firstVideoPackTs);
            inBuf.putShort(this.firstIFrameAssembledTs);
            inBuf.putShort(this.firstIFrameTs);
            inBuf.putShort(this.firstVoiceRecvTs);
            inBuf.putShort(this.firstVoicePlayTs);
            ProtoUtils.marshallMap(inBuf, this.extras, String.class);
            return inBuf;
        }

        @Override
        public void unmarshall(ByteBuffer outBuf) throws InvalidProtocolData {
            this.micUid = outBuf.getInt();
            this.beginTime = outBuf.getShort();
            this.endTime = outBuf.getShort();
            this.firstVideoPackTs = outBuf.getShort();
            this.firstIFrameAssembledTs = outBuf.getShort();
            this.firstIFrameTs = outBuf.getShort();
            this.firstVoiceRecvTs = outBuf.getShort();
            this.firstVoicePlayTs = outBuf.getShort();
            ProtoUtils.unmarshallMap(outBuf, this.extras, String.class, String.class);
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("[audience-session]");
            // Every first-event field is printed multiplied by 10.
            sb.append("mic:" + this.micUid).append(",").append(this.beginTime).append("~").append(this.endTime).append("\nfirst_video_pack:").append(this.firstVideoPackTs * 10).append(",first_iframe_asm:").append(this.firstIFrameAssembledTs * 10).append(",first_iframe_play:").append(this.firstIFrameTs * 10).append("\nfirst_voice_recv:").append(this.firstVoiceRecvTs * 10).append(",first_voice_play:").append(this.firstVoicePlayTs * 10).append("\n----------\n");
            return sb.toString();
        }
    }

    /**
     * Must equal the bytes marshall writes: the header size, then the 21 fixed bytes, then the
     * encoded size of each list.
     */
    public int size() {
        // fixed part: 4 bytes, 1 int, 5 shorts, 1 byte, 1 short
        return this.header.size() + 21 + ProtoUtils.calcListSize(this.audienceSessions) + ProtoUtils.calcListSize(this.broadcastSessions);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("[PThemeLiveStat]\n");
        sb.append(this.header == null ? "PLiveStatHeader is null" : this.header.toString());
        sb.append(",entry_type:").append(this.entryType).append("\nprefetched_ms:").append(this.prefetchedMs).append("\nlinkd_state:").append(this.linkdState).append(",network_available:").append(this.networkAvailable).append("\nstart_ts:").append(this.startTimestamp).append("s").append("\nsession_login:").append(this.sessionLoginTs * 10).append("ms").append("\nmedia_login:").append(this.mediaLoginTs * 10).append("ms").append("\nsdk_bound:").append(this.sdkBoundTs * 10).append("ms").append("\nms_connected:").append(this.msConnectedTs * 10).append("ms").append("\nvs_connected:").append(this.vsConnectedTs * 10).append("ms").append("\nstop_reason:").append(this.stopReason).append("\ntotal_time:").append(this.totalTime).append("s\n");
        for (PAudienceSession session : this.audienceSessions) {
            sb.append(session.toString());
        }
        for (PBroadcastSession session : this.broadcastSessions) {
            sb.append(session.toString());
        }
        return sb.toString();
    }

    /**
     * The field order here is the wire format. unmarshall reads the same sequence, with audience
     * sessions before broadcast sessions.
     */
    public ByteBuffer marshall(ByteBuffer inBuf) {
        this.header.marshall(inBuf);
        inBuf.put(this.entryType);
        inBuf.put(this.prefetchedMs);
        inBuf.put(this.linkdState);
        inBuf.put(this.networkAvailable);
        inBuf.putInt(this.startTimestamp);
        inBuf.putShort(this.sessionLoginTs);
        inBuf.putShort(this.mediaLoginTs);
        inBuf.putShort(this.sdkBoundTs);
        inBuf.putShort(this.msConnectedTs);
        inBuf.putShort(this.vsConnectedTs);
        inBuf.put(this.stopReason);
        inBuf.putShort(this.totalTime);
        ProtoUtils.marshallList(inBuf, this.audienceSessions, PAudienceSession.class);
        ProtoUtils.marshallList(inBuf, this.broadcastSessions, PBroadcastSession.class);
        return inBuf;
    }

    public void unmarshall(ByteBuffer outBuf) throws InvalidProtocolData {
        // If the buffer ends early, a get call raises BufferUnderflowException, which is rethrown
        // as InvalidProtocolData so callers see one error type. Fields read before the failure
        // keep their new values.
        try {
            this.header.unmarshall(outBuf);
            this.entryType = outBuf.get();
            this.prefetchedMs = outBuf.get();
            this.linkdState = outBuf.get();
            this.networkAvailable = outBuf.get();
            this.startTimestamp = outBuf.getInt();
            this.sessionLoginTs = outBuf.getShort();
            this.mediaLoginTs = outBuf.getShort();
            this.sdkBoundTs = outBuf.getShort();
            this.msConnectedTs = outBuf.getShort();
            this.vsConnectedTs = outBuf.getShort();
            this.stopReason = outBuf.get();
            this.totalTime = outBuf.getShort();
            ProtoUtils.unmarshallList(outBuf, this.audienceSessions, PAudienceSession.class);
            ProtoUtils.unmarshallList(outBuf, this.broadcastSessions, PBroadcastSession.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Frames the record under URI through ProtoUtils.toByteBuffer, then writes the buffer's limit
     * followed by its whole backing array.
     */
    public void writeToParcel(Parcel p, int flags) {
        ByteBuffer bb = ProtoUtils.toByteBuffer(27592, this);
        p.writeInt(bb.limit());
        p.writeByteArray(bb.array());
    }

    protected static PThemeLiveStat createFromParcel(Parcel p) {
        // The leading int sets the array size, and Parcel.readByteArray needs it to equal the
        // length that writeByteArray wrote.
        byte[] bs = new byte[p.readInt()];
        p.readByteArray(bs);
        ByteBuffer bb = ByteBuffer.wrap(bs);
        // Little-endian order is set before skipHeader and unmarshall read any field.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        ProtoUtils.skipHeader(bb);
        PThemeLiveStat stat = new PThemeLiveStat();
        // On invalid data the stack trace is printed and the partly filled record is still
        // returned, never null.
        try {
            stat.unmarshall(bb);
        } catch (InvalidProtocolData e) {
            ThrowableExtension.printStackTrace(e);
        }
        return stat;
    }
}
