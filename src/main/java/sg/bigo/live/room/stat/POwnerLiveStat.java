/*
 * Records one broadcaster's live session (a PLiveStatHeader, title and location, login and
 * connection delays, stop reason, durations, resource averages, mic-link counts and live type) and
 * converts it between a fixed-order binary layout, an Android Parcel and Java Serializable form.
 * marshall writes the header first, then the two strings, then fixed-width fields, and unmarshall
 * reads them back in that order. size must agree with what marshall writes. writeToParcel frames
 * the body under URI through protoToByteBuffer, and createFromParcel skips that frame before
 * decoding. The last three fields are optional on read, so shorter records still decode.
 */
package sg.bigo.live.room.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;

public class POwnerLiveStat implements Parcelable, Serializable, ProtoSerializable {
    private static final long serialVersionUID = 1L;
    public static final int URI = 0x65C8;
    public static final String FILE_NAME = "owner_live_stat.dat";//本地保存文件名
    public static final byte STAT_VERSION = 1;


    // 直播类型
    public static final byte NORMAL_LIVE = 0;//普通直播
    public static final byte ANDROID_GAME_LIVE = 1;//安卓游戏直播模式
    public static final byte IOS_GAME_TOOL_LIVE = 2;//IOS借壳游戏直播模式

    public static final byte MULTI_LIVE = 3;//多人直播
    public static final byte LOCK_ROOM = 4;//锁定房间开播

    public static final byte RESUME_PC_LIVE = 5;//恢复推流直播

    public static final byte MULTI_LOCK_LIVE = 6;//多人锁房间模式
    public static final byte MULTI_VOICE_LIVE = 7;//多人语音直播
    public static final byte MULTI_LIVE_FOUR = 8;//多人直播（2x2布局）
    public static final byte MULTI_LIVE_SIX = 9;//多人直播（3x2布局）
    public static final byte MULTI_LOCK_LIVE_FOUR = 10;//锁房间多人直播（2x2布局）
    public static final byte MULTI_LOCK_LIVE_SIX = 11;//锁房间多人直播（3x2布局）


    /**
     * Initialised inline so that size, marshall and unmarshall can use it on a new instance; its
     * bytes precede everything else in the record.
     */
    public PLiveStatHeader header = new PLiveStatHeader();
    public String topic;           // 直播标题
    public String location;        // 直播地点
    public byte shareType = 0;     // 分享类型
    public byte linkdState;        // Linkd 状态
    public byte networkAvailable;  // 网络可用性
    public int  startTimestamp;    // 开启直播时间
    /**
     * toString multiplies this and the other *Ts delays, including checkCanLiveTs, by 10 before
     * printing ms. For example, a stored 35 prints as 350ms.
     */
    public short sessionLoginTs;   // 登录sessionLinkd耗时
    public short mediaLoginTs;     // 登录mediaLinkd耗时
    public short sdkBoundTs;       // sdk bound耗时
    public short msConnectedTs;    // ms connected耗时
    public short vsConnectedTs;    // vs connected耗时
    public short startUploadMediaTs; // 开始上媒体流耗时
	public byte stopReason;        // 关闭聊天原因
    public short totalTime;        // 本次直播总时长
    public byte absentTimes;       // 中途临时退出总次数
    public short absentTotal;      // 中途临时退出总时长(秒)
    public byte cpuUsageAvg;       // 平均CPU使用率
    /**
     * A signed byte that toString reads as unsigned, so values up to 255 print correctly.
     */
    public byte memUsageAvg;       // 平均内存使用量
    public byte checkCanLiveTs;    // 检测是否可以直播耗时
    public short beautifyOnTotal;  // 打开美颜总时长
    public short beautifyOffTotal; // 关闭美颜总时长
    public short videoQualityHDTotal;       // 分辨率为HD的总时长
    public short videoQualityStandardTotal; // 分辨率为标清的总时长
    public byte captureError;      // 打开采集设备失败
    public int micLinkNum;//是否是连麦
    public int micLinkListNum;//连麦的排队人数
    public byte mLiveType;//直播方式（直播,铁牌直播等等）


    @Override
    public int size() {
        // 21 + 25 is the 46 fixed-width bytes that marshall writes after the header and the two
        // strings: 10 single bytes, 12 shorts (24) and 3 ints (12).
        return header.size() + ProtoUtils.calcMarshallSize(topic) + ProtoUtils.calcMarshallSize(location) + 21 + 25;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[OwnerLiveStat]\n");
        sb.append(header.toString());
        sb.append("\nmLiveType:").append(mLiveType);
        sb.append(",topic:").append(topic);
        sb.append("\nlocation:").append(location).append(",share_type:").append(shareType);
        sb.append("\nlinkd_state:").append(linkdState).append(",network_available:").append(networkAvailable);
        sb.append("\nstart_ts:").append(startTimestamp).append("s");
        sb.append("\nsession_login:").append(sessionLoginTs*10).append("ms");
        sb.append("\nmedia_login:").append(mediaLoginTs*10).append("ms");
        sb.append("\nsdk_bound:").append(sdkBoundTs*10).append("ms");
        sb.append("\nms_connected:").append(msConnectedTs*10).append("ms");
        sb.append("\nvs_connected:").append(vsConnectedTs*10).append("ms");
        sb.append("\nstart_upload_media:").append(startUploadMediaTs*10).append("ms");
        sb.append("\nstop_reason:").append(stopReason).append(",total_time:").append(totalTime).append("s");
        sb.append("\nabsent_times:").append(absentTimes).append(",absent_total:").append(absentTotal).append("s");
        sb.append("\ncpu_avg:").append(cpuUsageAvg).append("%,mem_avg:");
        // Undoes byte sign extension: a stored -56 becomes -56 + 256 = 200 and prints as 200MB.
        sb.append(memUsageAvg < 0 ? memUsageAvg + 256 : (int)memUsageAvg).append("MB");
        sb.append("\ncheck_can_live:").append(checkCanLiveTs*10).append(" ms");
        sb.append("\nbeautify_on:").append(beautifyOnTotal).append("s,beautify_off:").append(beautifyOffTotal).append("s");
        sb.append("\nvideo_hd:").append(videoQualityHDTotal).append("s,video_std:").append(videoQualityStandardTotal).append("s");
        sb.append("\ncaptureError:").append(captureError);
        sb.append("\nmicLinkNum:").append(micLinkNum);
        sb.append("\nmicLinkListNum:").append(micLinkListNum);
        return sb.toString();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // This order is the wire format and must mirror unmarshall exactly. micLinkNum,
        // micLinkListNum and mLiveType must stay last, because unmarshall reads them only when
        // bytes remain.
        header.marshall(out);
        ProtoUtils.marshall(out, topic);
        ProtoUtils.marshall(out, location);
        out.put(shareType);
        out.put(linkdState);
        out.put(networkAvailable);
        out.putInt(startTimestamp);
        out.putShort(sessionLoginTs);
        out.putShort(mediaLoginTs);
        out.putShort(sdkBoundTs);
        out.putShort(msConnectedTs);
        out.putShort(vsConnectedTs);
        out.putShort(startUploadMediaTs);
        out.put(stopReason);
        out.putShort(totalTime);
        out.put(absentTimes);
        out.putShort(absentTotal);
        out.put(cpuUsageAvg);
        out.put(memUsageAvg);
        out.put(checkCanLiveTs);
        out.putShort(beautifyOnTotal);
        out.putShort(beautifyOffTotal);
        out.putShort(videoQualityHDTotal);
        out.putShort(videoQualityStandardTotal);
        out.put(captureError);
        out.putInt(micLinkNum);
        out.putInt(micLinkListNum);
        out.put(mLiveType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            header.unmarshall(in);
            topic = ProtoUtils.unMarshallString(in);
            location = ProtoUtils.unMarshallString(in);
            shareType = in.get();
            linkdState = in.get();
            networkAvailable = in.get();
            startTimestamp = in.getInt();
            sessionLoginTs = in.getShort();
            mediaLoginTs = in.getShort();
            sdkBoundTs = in.getShort();
            msConnectedTs = in.getShort();
            vsConnectedTs = in.getShort();
            startUploadMediaTs = in.getShort();
            stopReason = in.get();
            totalTime = in.getShort();
            absentTimes = in.get();
            absentTotal = in.getShort();
            cpuUsageAvg = in.get();
            memUsageAvg = in.get();
            checkCanLiveTs = in.get();
            beautifyOnTotal = in.getShort();
            beautifyOffTotal = in.getShort();
            videoQualityHDTotal = in.getShort();
            videoQualityStandardTotal = in.getShort();
            captureError = in.get();
            // Each optional field is read only if at least one byte remains. Because hasRemaining
            // does not check for four bytes, a buffer ending with 1 to 3 extra bytes still
            // underflows on getInt and raises InvalidProtocolData. An absent field keeps its prior
            // value, which is 0 on a new instance.
            if(in.hasRemaining()){
                micLinkNum = in.getInt();
            }
            if(in.hasRemaining()){
                micLinkListNum = in.getInt();
            }
            if(in.hasRemaining()){
                mLiveType = in.get();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same framing as the media stat: protoToByteBuffer prefixes the body with a URI header,
        // and the limit is written ahead of the bytes.
        ByteBuffer byteBuffer = ProtoUtils.protoToByteBuffer(URI, this);
        dest.writeInt(byteBuffer.limit());
        dest.writeByteArray(byteBuffer.array());
    }

    /**
     * Sizes the array from the int that writeToParcel stored, then skips the frame header so that
     * unmarshall starts at the PLiveStatHeader.
     */
    protected static POwnerLiveStat createFromParcel(Parcel source) {
        byte[] data = new byte[source.readInt()];
        source.readByteArray(data);

        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        // ByteBuffer.wrap starts big-endian, so the order is set before any multi-byte field is
        // read.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        ProtoUtils.skipHeader(byteBuffer);//跳过前面的消息id

        final POwnerLiveStat liveStat = new POwnerLiveStat();
        // A decode failure is only logged. The partly filled instance is still returned, with
        // defaults for every field after the failure point.
        try {
            liveStat.unmarshall(byteBuffer);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
        return liveStat;
    }

    /**
     * Parcelable factory that Android looks up by this field name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<POwnerLiveStat> CREATOR = new OwnerLiveStatCreator();
}
