/*
 * Holds one live-room media quality report (audio timing, packet, jitter and RTT counters, video
 * rate and resolution figures, server addresses and connection traces) and converts it between a
 * fixed-order binary layout and an Android Parcel. marshall and unmarshall walk the fields in the
 * same sequence, and size must equal the number of bytes marshall writes. writeToParcel frames the
 * marshalled body under URI through protoToByteBuffer, and createFromParcel reverses this by
 * skipping that frame header and calling unmarshall. The trailing countryCode and
 * mediaConnectorTraceData are optional on read, so shorter payloads still decode.
 */
package sg.bigo.live.room.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializable;
import sg.bigo.svcapi.proto.ProtoUtils;
import sg.bigo.svcapi.util.AdIdStore;

public class PMediaLiveStat implements Parcelable, ProtoSerializable {

    /**
     * Message id handed to protoToByteBuffer when parcelling; createFromParcel skips the header it
     * produces before decoding.
     */
    public static final int URI = 0x67c8;
    /**
     * Parcelable factory that Android looks up by this field name to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<PMediaLiveStat> CREATOR = new MediaLiveStatCreator();
    /**
     * Declared first but marshalled near the end, after vsIP; the wire order follows marshall, not
     * this field list.
     */
    public byte  isOwner;                             // 是否是房间主播
    public int   appId;                               // 用户使用的appId
    public int   uid;                                 // 用户uid
    public byte  platform;                            // 用户登录平台
    public byte  netType;                             // 网络类型
    public int   clientVersionCode;                   // 客户端版本号
    public int   sdkVersionCode;                      // sdk版本号
    public long  statId;                              // 统计ID
    public short brokenVoiceTotalTime;                // 断音总时长
    public byte  brokenVoiceTimes;                    // 断音次数
    public short msDisconnectedTime;                  // ms连接断开总时长
    public short msPlayVoiceTime;                     // 播放有声音时长
    public short msPlaySilentTime;                    // 播放静音时长
    public short msSendVoiceTime;                     // 发送有声音包时长
    public short msSendSilentTime;                    // 发送无声音包时长
    public short recorderBytes;                       // 音频recorder总流量
    public int   msSendPkgs;                          // 发送包数量
    public short msSendBytes;                         // ms发送流量
    public short recorderDiscardBytes;                // 丢弃的录音流量
    public short jitterAvg;
    public short jitterMax;
    public short jitterMin;
    public int   msRecvPkgs;                          // ms接收包数量
    public int   msRecvLossPkgs;                      // ms接收丢包数量
    public int   playPkgs;                            // 播放包数量
    public short msRecvBytes;                         // ms接收流量
    public short playBytes;                           // play流量
    public short msRTTAvg;                            // ms网络RTT均值
    public short msRTTMax;                            // ms网络RTT最大值
    public short msRTTMin;                            // ms网络RTT最小值
    public int   msIP;                                // ms服务器IP
    public int   videoRecvBytes;                      // 视频接受流量
    public int   videoSendBytes;                      // 视频发送流量
    public short videoRecvRateAvg;                    // 视频接受数据均值 单位kbps
    public short videoSendRateAvg;                    // 视频发送数据均值 单位kbps
    public byte  videoFrameRateAvg;                   // 视频帧率均值
    public short videoWidth;                          // 视频宽
    public short videoHeight;                         // 视频高
    public short videoBrokenTimes;                    // 视频卡顿次数
    public short videoBrokenTimeTotal;                // 视频卡顿总时长
    public byte  videoBlackFramePercentage;           // 黑帧率
    /**
     * Variable-length, and written mid-record between videoBlackFramePercentage and
     * msConnectState, so its encoded size shifts every field after it.
     */
    public byte  videoConnectorTraceData[];           // 视频服务器连接轨迹
    public byte  msConnectState;                      // 本次连接ms的状态
    public byte  vsConnectState;                      // 本次连接vs的状态
    public int   vsIP;                                //vs的ip
    public String countryCode;                         // 国家码
    public byte mediaConnectorTraceData[];            // 音频服务器连接轨迹

    @Override
    public int size() {
        // 110 is the fixed-width part of marshall: 8 single bytes, 23 shorts (46), 12 ints (48)
        // and the long statId (8). The three variable-length values add their calcMarshallSize.
        // Any fixed field added to or removed from marshall must be reflected here, or size and
        // marshall disagree.
        return 110
                + ProtoUtils.calcMarshallSize(videoConnectorTraceData) + ProtoUtils.calcMarshallSize(countryCode) + ProtoUtils.calcMarshallSize(mediaConnectorTraceData);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[MediaLiveStat]\n");
        sb.append("appId:").append(appId).append(",uid:").append(uid);
        sb.append("\nplatform:").append(platform).append(",net:").append(netType);
        sb.append("\nclient_ver:").append(clientVersionCode).append(",sdk_ver:").append(sdkVersionCode);
        sb.append("\nstat_id:").append(statId);
        sb.append("\nbrokenVoiceTotal:").append(brokenVoiceTotalTime).append("s");
        sb.append("\nbrokenVoiceTimes:").append(brokenVoiceTimes);
        sb.append("\nmsDisconnectedTime:").append(msDisconnectedTime).append("s");
        sb.append("\nmsPlayVoiceTime:").append(msPlayVoiceTime).append("s");
        sb.append("\nmsPlaySilentTime:").append(msPlaySilentTime).append("s");
        sb.append("\nmsSendVoiceTime:").append(msSendVoiceTime).append("s");
        sb.append("\nmsSendSilentTime:").append(msSendSilentTime).append("s");
        // recorderBytes is multiplied by 10 before the KB suffix, so a stored 25 prints as 250KB,
        // while the other byte counters print as stored.
        sb.append("\nrecorderBytes:").append(recorderBytes*10).append("KB");
        sb.append("\nmsSendPkgs:").append(msSendPkgs);
        sb.append("\nmsSendBytes:").append(msSendBytes).append("KB");
        sb.append("\nrecorderDiscardBytes:").append(recorderDiscardBytes).append("KB");
        sb.append("\njitterAvg:").append(jitterAvg);
        sb.append("\njitterMax:").append(jitterMax);
        sb.append("\njitterMin:").append(jitterMin);
        sb.append("\nmsRecvPkgs:").append(msRecvPkgs);
        sb.append("\nmsRecvLossPkgs:").append(msRecvLossPkgs);
        sb.append("\nplayPkgs:").append(playPkgs);
        sb.append("\nmsRecvBytes:").append(msRecvBytes).append("KB");
        sb.append("\nplayBytes:").append(playBytes).append("KB");
        sb.append("\nmsRTTAvg:").append(msRTTAvg);
        sb.append("\nmsRTTMax:").append(msRTTMax);
        sb.append("\nmsRTTMin:").append(msRTTMin);
        // Prints both the raw int and its dotted form from AdIdStore.intToIp.
        sb.append("\nmsIP:").append(msIP).append(",").append(AdIdStore.intToIp(msIP));
        sb.append("\nvsIP:").append(vsIP).append(",").append(AdIdStore.intToIp(vsIP));
        sb.append("\nvideoRecvBytes:").append(videoRecvBytes).append("KB");
        sb.append("\nvideoSendBytes:").append(videoSendBytes).append("KB");
        sb.append("\nvideoRecvRateAvg:").append(videoRecvRateAvg).append("kbps");
        sb.append("\nvideoSendRateAvg:").append(videoSendRateAvg).append("kbps");
        sb.append("\nvideoFrameRateAvg:").append(videoFrameRateAvg);
        sb.append("\nvideoWidth:").append(videoWidth);
        sb.append("\nvideoHeight:").append(videoHeight);
        sb.append("\nvideoBrokenTimes:").append(videoBrokenTimes);
        sb.append("\nvideoBrokenTimeTotal:").append(videoBrokenTimeTotal).append("s");
        sb.append("\nvideoBlackFramePercentage:").append(videoBlackFramePercentage).append("%");
        // Trace arrays are reported only by length, with null shown as 0.
        sb.append("\nvideoConnectorTraceData size:").append(videoConnectorTraceData == null ? 0 : videoConnectorTraceData.length);
        sb.append("\nmsConnectState:").append(msConnectState).append(",vsConnectState:").append(vsConnectState);
        sb.append("\nisOwner:").append(isOwner);
        sb.append("\nmediaConnectorTraceData size:").append(mediaConnectorTraceData != null ? mediaConnectorTraceData.length : 0);
        return sb.toString();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // This order is the wire format and must match unmarshall step for step. No field tags are
        // written, so moving one line shifts every later field for the reader.
        out.putInt(appId);
        out.putInt(uid);
        out.put(platform);
        out.put(netType);
        out.putInt(clientVersionCode);
        out.putInt(sdkVersionCode);
        out.putLong(statId);
        out.putShort(brokenVoiceTotalTime);
        out.put(brokenVoiceTimes);
        out.putShort(msDisconnectedTime);
        out.putShort(msPlayVoiceTime);
        out.putShort(msPlaySilentTime);
        out.putShort(msSendVoiceTime);
        out.putShort(msSendSilentTime);
        out.putShort(recorderBytes);
        out.putInt(msSendPkgs);
        out.putShort(msSendBytes);
        out.putShort(recorderDiscardBytes);
        out.putShort(jitterAvg);
        out.putShort(jitterMax);
        out.putShort(jitterMin);
        out.putInt(msRecvPkgs);
        out.putInt(msRecvLossPkgs);
        out.putInt(playPkgs);
        out.putShort(msRecvBytes);
        out.putShort(playBytes);
        out.putShort(msRTTAvg);
        out.putShort(msRTTMax);
        out.putShort(msRTTMin);
        out.putInt(msIP);
        out.putInt(videoRecvBytes);
        out.putInt(videoSendBytes);
        out.putShort(videoRecvRateAvg);
        out.putShort(videoSendRateAvg);
        out.put(videoFrameRateAvg);
        out.putShort(videoWidth);
        out.putShort(videoHeight);
        out.putShort(videoBrokenTimes);
        out.putShort(videoBrokenTimeTotal);
        out.put(videoBlackFramePercentage);
        ProtoUtils.marshall(out, videoConnectorTraceData);
        out.put(msConnectState);
        out.put(vsConnectState);
        out.putInt(vsIP);
        // isOwner goes after vsIP even though it is declared first. countryCode and
        // mediaConnectorTraceData must stay last, since unmarshall reads them only when bytes
        // remain.
        out.put(isOwner);
        ProtoUtils.marshall(out, countryCode);
        ProtoUtils.marshall(out, mediaConnectorTraceData);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            platform = in.get();
            netType = in.get();
            clientVersionCode = in.getInt();
            sdkVersionCode = in.getInt();
            statId = in.getLong();
            brokenVoiceTotalTime = in.getShort();
            brokenVoiceTimes = in.get();
            msDisconnectedTime = in.getShort();
            msPlayVoiceTime = in.getShort();
            msPlaySilentTime = in.getShort();
            msSendVoiceTime = in.getShort();
            msSendSilentTime = in.getShort();
            recorderBytes = in.getShort();
            msSendPkgs = in.getInt();
            msSendBytes = in.getShort();
            recorderDiscardBytes = in.getShort();
            jitterAvg = in.getShort();
            jitterMax = in.getShort();
            jitterMin = in.getShort();
            msRecvPkgs = in.getInt();
            msRecvLossPkgs = in.getInt();
            playPkgs = in.getInt();
            msRecvBytes = in.getShort();
            playBytes = in.getShort();
            msRTTAvg = in.getShort();
            msRTTMax = in.getShort();
            msRTTMin = in.getShort();
            msIP = in.getInt();
            videoRecvBytes = in.getInt();
            videoSendBytes = in.getInt();
            videoRecvRateAvg = in.getShort();
            videoSendRateAvg = in.getShort();
            videoFrameRateAvg = in.get();
            videoWidth = in.getShort();
            videoHeight = in.getShort();
            videoBrokenTimes = in.getShort();
            videoBrokenTimeTotal = in.getShort();
            videoBlackFramePercentage = in.get();
            videoConnectorTraceData = ProtoUtils.unMarshallByteArray(in);
            msConnectState = in.get();
            vsConnectState = in.get();
            vsIP = in.getInt();
            isOwner = in.get();
            // A record that ends right after isOwner still decodes, and the two optional values
            // keep whatever they held before (null on a fresh instance).
            if(in.remaining()>0) {
                countryCode = ProtoUtils.unMarshallString(in);
            }
            if (in.remaining() > 0){
                mediaConnectorTraceData = ProtoUtils.unMarshallByteArray(in);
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
        // protoToByteBuffer places a header carrying URI before the marshalled body. The buffer's
        // limit is written first so the reader can size its array.
        ByteBuffer byteBuffer = ProtoUtils.protoToByteBuffer(URI, this);
        dest.writeInt(byteBuffer.limit());
        dest.writeByteArray(byteBuffer.array());
    }

    /**
     * Reads back the length-prefixed frame from writeToParcel, allocating the array from the
     * stored int, then skips the frame header and decodes the body with unmarshall.
     */
    protected static PMediaLiveStat createFromParcel(Parcel source) {
        byte[] data = new byte[source.readInt()];
        source.readByteArray(data);

        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        // ByteBuffer.wrap starts big-endian, so the order is set explicitly before any multi-byte
        // field is read.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        ProtoUtils.skipHeader(byteBuffer);//跳过前面的消息id

        final PMediaLiveStat mediaLiveStat = new PMediaLiveStat();
        // A decode failure is only logged. The caller still gets an instance holding the fields
        // read before the failure and defaults for the rest.
        try {
            mediaLiveStat.unmarshall(byteBuffer);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
        }
        return mediaLiveStat;
    }

}
