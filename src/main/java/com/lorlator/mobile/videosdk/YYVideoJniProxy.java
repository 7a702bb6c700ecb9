/*
 * Bridges Java and a native video engine: it declares the native entry points, receives callbacks
 * from native code and fans them out to a messenger, a decode callback, a log handler and an SDK
 * data listener. Construction registers a listener on the global SdkEnvironment.CONFIG and, when
 * CodecConfig reports support, creates a hardware encoder and decoder that receive this object as
 * their CodecCallback. initHardwareCodec must run before the codec queries and setPeerDecoderCfg,
 * which otherwise log and return 0 or false; unInitHardwareCodec puts them back in that state.
 * Every decode callback reuses one OutputBuffer and one set of per-seat arrays, each sized
 * MAX_BLEND_UID_COUNT. The CodecCallback overrides pass hardware-decode and YUV-conversion
 * requests straight to native methods.
 */
package com.lorlator.mobile.videosdk;

import android.os.Debug;
import android.os.Messenger;

import com.lorlator.mobile.codec.CodecCallback;
import com.lorlator.mobile.codec.CodecConfig;
import com.lorlator.mobile.codec.MediaCodecDecoder2ForYyvideo;
import com.lorlator.mobile.codec.MediaCodecEncoder2;
import com.lorlator.mobile.util.AppSubType;
import com.lorlator.mobile.util.AppType;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.MessageSender;

import java.nio.ByteBuffer;
import java.util.Map;

public class YYVideoJniProxy extends CodecCallback {
    private static final String TAG = "yy-video";
    /**
     * Length of every per-seat array below, so a callback can describe at most 9 blended streams.
     */
    public static final int MAX_BLEND_UID_COUNT = 9;
    /**
     * Frame-kind values: normal live is 0, and mobile-game live is defined relative to it as 1.
     */
    public static final int FRAME_NORMAL_LIVE = 0;
    public static final int FRAME_MOBILE_GAME_LIVE = FRAME_NORMAL_LIVE + 1;

    /**
     * Public and mutable with no synchronization; it starts as Unknown until a caller assigns it.
     */
    public AppType currentAppType = AppType.Unknown;
    public AppSubType currentAppSubType = AppSubType.Unknown;
    public boolean fixGameOrientation = false;

    /**
     * Both native handles start at 0; no Java code here assigns them.
     */
    private long native_videoHandler = 0;
    private long native_videoSdkHelper = 0;
    /**
     * Created eagerly, so sendMessage can be called before any messenger is registered; what it
     * does without one depends on MessageSender.
     */
    private MessageSender mMsgSender = new MessageSender();
    private DecodeCallback mDecodeCallback = null;
    /**
     * Passed to DecodeCallback.onVideoDecode as the uid array; the same instance goes out on every
     * call, so a receiver that keeps the values must copy them.
     */
    private int[] blendUids = new int[MAX_BLEND_UID_COUNT];
    /**
     * These ten parallel arrays go to onVideoDecodeInfo together, and index i in each describes
     * the same seat; like blendUids, the same instances are reused on every call.
     */
    private int[] interactiveInfo_seatId = new int[MAX_BLEND_UID_COUNT];
    private int[] interactiveInfo_uid = new int[MAX_BLEND_UID_COUNT];
    private int[] interactiveInfo_width = new int[MAX_BLEND_UID_COUNT];
    private int[] interactiveInfo_height = new int[MAX_BLEND_UID_COUNT];
    private int[] interactiveInfo_left = new int[MAX_BLEND_UID_COUNT];
    private int[] interactiveInfo_right = new int[MAX_BLEND_UID_COUNT];
    private int[] interactiveInfo_top = new int[MAX_BLEND_UID_COUNT];
    private int[] interactiveInfo_bottom = new int[MAX_BLEND_UID_COUNT];
    private int[] colorMatrixArray = new int[MAX_BLEND_UID_COUNT];
    private int[] isFullrangeArray = new int[MAX_BLEND_UID_COUNT];
    /**
     * Stored as 1 or 0 rather than a boolean; setAtalsEnabled is the only writer.
     */
    private int atlasEnabled = 1;
    /**
     * Holds no data; one shared instance is passed to every decode callback.
     */
    private OutputBuffer mOutputBuffer = new OutputBuffer();
    private Logger.LogHandler mLogHandler = null;

    /**
     * Both codecs stay null when CodecConfig.isSupported() is false, so every method that touches
     * them repeats that check first.
     */
    private MediaCodecEncoder2 encoder2 = null;
    private MediaCodecDecoder2ForYyvideo decoder2 = null;
    /**
     * Non-null only between initHardwareCodec and unInitHardwareCodec; every codec query checks it
     * for null before use.
     */
    private CodecConfig mCodecConfig = null;
    /**
     * Final because the constructor registers this instance with the global config; as an inner
     * class it holds a reference back to this proxy.
     */
    private final ConfigChangeListener mConfigChangeListenr = new ConfigChangeListener();
    private VideoSdk.SdkDataListener sdkDataListener = null;

    public YYVideoJniProxy() {
        // The listener is registered before the support check, so config-change messages are sent
        // even on devices with no hardware codec.
        SdkEnvironment.CONFIG.addConfigListener(mConfigChangeListenr);

        // The codecs are built and bound with setJniObject here, but they get no configuration
        // until initHardwareCodec calls setConfig.
        if (CodecConfig.isSupported()) {
            encoder2 = new MediaCodecEncoder2(this, null);
            encoder2.setJniObject();
            decoder2 = new MediaCodecDecoder2ForYyvideo(this, null);
            decoder2.setJniObject();
        }
    }

    /**
     * Forwards the codec's conversion request to yyvideo_convert2Yuv420p by argument position and
     * returns the native result unchanged.
     */
    @Override
    public int codec_convert2Yuv420p(int version, ByteBuffer ybuffer, int ylen, int uvlen, int width, int height, int angle, int out_width, int bitrate) {
        return yyvideo_convert2Yuv420p(version, ybuffer, ylen, uvlen, width, height, angle, out_width, bitrate);
    }

    //硬解入口
    @Override
    public int codec_hardware_decoder_put_frame(ByteBuffer data) {
        // Returns the native status unchanged; the frame goes to native without any check or copy
        // on the Java side.
        return yyvideo_hardware_decoder_put_frame(data);
    }

    public void registerMessenger(Messenger messenger) {
        // Replaces any earlier messenger, so only the last registered one receives messages.
        mMsgSender.setMessenger(messenger);
    }

    public void unregisterMessenger() {
        // Clears the target instead of removing the sender, so later native callbacks still reach
        // sendMessage.
        mMsgSender.setMessenger(null);
    }

    // Maps native callback ids to messenger message ids
    public void onMsgCallBack(int id, int arg, int[] intData, short[][] intArray, short[][] blendImage) {
        // Native ids that have no case, such as 9 to 11, 13 or 33 to 42, are dropped silently.
        // Most cases send only a message id; ids 1, 2, 8, 29, 30, 32 and 43 to 45 also pass arg
        // (id 2 with arg 7 sends 5002 with 7), and only id 31 forwards the three arrays.
        switch (id) {
            case 0:
                mMsgSender.sendMessage(5003);
                break;
            case 1:
                mMsgSender.sendMessage(5004, arg);
                break;
            case 2:
                mMsgSender.sendMessage(5002, arg);
                break;
            case 3:
                mMsgSender.sendMessage(9000);
                break;
            case 4:
                mMsgSender.sendMessage(9001);
                break;
            case 5:
                mMsgSender.sendMessage(10000);
                break;
            case 6:
                mMsgSender.sendMessage(10001);
                break;
            case 7:
                mMsgSender.sendMessage(5010);
                break;
            case 8:
                mMsgSender.sendMessage(5011, arg);
                break;
            case 12:
                mMsgSender.sendMessage(11000);
                break;
            case 14:
                mMsgSender.sendMessage(5012);
                break;
            case 15:
                mMsgSender.sendMessage(5013);
                break;
            case 16:
                mMsgSender.sendMessage(5014);
                break;
            case 17:
                mMsgSender.sendMessage(5015);
                break;
            case 18:
                mMsgSender.sendMessage(5016);
                break;
            case 19:
                mMsgSender.sendMessage(5017);
                break;
            case 20:
                mMsgSender.sendMessage(5018);
                break;
            case 21:
                mMsgSender.sendMessage(5019);
                break;
            case 27:
                mMsgSender.sendMessage(5028);
                break;
            case 22:
                mMsgSender.sendMessage(6003);
                break;
            case 23:
                mMsgSender.sendMessage(6004);
                break;
            case 24:
                mMsgSender.sendMessage(5021);
                break;
            case 28:
                mMsgSender.sendMessage(5029);
                break;
            case 25:
                mMsgSender.sendMessage(5022);
                break;
            case 26:
                mMsgSender.sendMessage(5027);
                break;
            case 29:
                mMsgSender.sendMessage(12001, arg);
                break;
            case 30:
                mMsgSender.sendMessage(5030, arg);
                break;
            case 31:
                mMsgSender.sendMessage(13000, arg, intData, intArray, blendImage);
                break;
            case 32:
                mMsgSender.sendMessage(14000, arg);
                break;
            case 43:
                mMsgSender.sendMessage(16001, arg);
                break;
            case 44:
                mMsgSender.sendMessage(16002, arg);
                break;
            case 45:
                mMsgSender.sendMessage(16003, arg);
                break;
        }
    }

    /**
     * Carries no fields; it is passed along as the same object identity with each decode result.
     */
    public class OutputBuffer {
        public OutputBuffer() {
        }
    }

    /**
     * Package-private, so only classes in this package can implement it and register through
     * setDecodeCallback. onVideoDecode is driven by onVideoDecodeCallBack and onVideoDecodeInfo by
     * onVideoDecodeCallBack2.
     */
    interface DecodeCallback {
        public void onVideoDecode(OutputBuffer output, int offset, int len, int width, byte format,
                                  int size, int[] uid, int height, int rotation, int atlasIndex, int videoWidth, int videoHeight,
                                  int fullrange, int colorMatrix, int maxSeq, byte friameType, byte localNotInteractive, byte remoteNotInteractive, boolean hasInteractivePlayer, boolean firstKeyFrame);

        public void onVideoDecodeInfo(OutputBuffer output, int alphaOffset, int alphaPixelLen, int alphaOutBufferHandle,
                                      int colorOutBufferHandle, int[] interactiveInfo_width, int[] interactiveInfo_height, int[] interactiveInfo_seatId,
                                      int[] interactiveInfo_uid, int[] interactiveInfo_left, int[] interactiveInfo_right, int[] interactiveInfo_top,
                                      int[] interactiveInfo_bottom, int[] colorMatrixArray, int[] isFullrangeArray);
    }

    public void setDecodeCallback(DecodeCallback callback) {
        // Null is accepted and makes both decode callbacks no-ops; the newest callback replaces
        // the old one.
        mDecodeCallback = callback;
    }

    /**
     * Adds the shared OutputBuffer and blendUids and passes the native arguments on by position to
     * onVideoDecode.
     */
    public void onVideoDecodeCallBack(int offset, int len, int width, byte format, int size, int height, int rotaton, int h265Flag,
                                      int yuvInfoLength, int yuvInfoWidth, int yuvInfo0, int yuvInfo1, int yuvInfo2,
                                      byte yuvInfo3, byte yuvInfo4, byte yuvInfo5, boolean orientationMatched, boolean loopback) {
        if (mDecodeCallback != null) {
            mDecodeCallback.onVideoDecode(mOutputBuffer, offset, len, width, format, size, blendUids, height, rotaton, h265Flag, yuvInfoLength, yuvInfoWidth, yuvInfo0, yuvInfo1, yuvInfo2, yuvInfo3, yuvInfo4, yuvInfo5, orientationMatched, loopback);
        }
    }

    public void setLogHandler(Logger.LogHandler handler) {
        // The handler is stored before native logging is enabled, so a native log line sent right
        // away finds it; when disabling, native is switched off first so that fewer callbacks find
        // a cleared handler.
        if (handler != null) {
            mLogHandler = handler;
            yyvideo_enable_log_handler(true);
        } else {
            yyvideo_enable_log_handler(false);
            mLogHandler = null;
        }
    }

    //写入log
    public void onLogHandlerCallback(String logStr) {
        // Lines that arrive while no handler is set are dropped.
        if (mLogHandler != null) {
            mLogHandler.onLog(logStr);
        }
    }

    public void onVideoDecodeCallBack2(int alphaOffset, int alphaPixelLen, int alphaOutBufferHandle, int colorOutBufferHandle) {
        // Does nothing without a callback; otherwise it sends the four native values plus the
        // shared per-seat arrays in their current state.
        if (mDecodeCallback != null) {
            mDecodeCallback.onVideoDecodeInfo(mOutputBuffer, alphaOffset, alphaPixelLen, alphaOutBufferHandle, colorOutBufferHandle, interactiveInfo_width, interactiveInfo_height,
                    interactiveInfo_seatId, interactiveInfo_uid, interactiveInfo_left, interactiveInfo_right, interactiveInfo_top, interactiveInfo_bottom,
                    colorMatrixArray, isFullrangeArray);
        }
    }

    public void setAtalsEnabled(boolean is_enable) {
        atlasEnabled = is_enable ? 1 : 0;
    }

    /**
     * Reports the total proportional set size of the current process in kilobytes, taken from a
     * fresh Debug.MemoryInfo on each call.
     */
    public static int getUsedMemory() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);

        return memoryInfo.getTotalPss();
    }

    public void initHardwareCodec() {
        // CodecConfig is built with false and its encoder and decoder settings are pushed into the
        // codecs made in the constructor; on unsupported devices mCodecConfig stays null.
        if (CodecConfig.isSupported()) {
            mCodecConfig = new CodecConfig(false);
            //硬编
            encoder2.setConfig(mCodecConfig.getEncoderConfig(), mCodecConfig.isEncoderOptionEnabled());
            //硬解
            decoder2.setConfig(mCodecConfig.getDecoderConfig());
        }
    }

    public void unInitHardwareCodec() {
        // Clears the config first, so the getters report "not init" while the codecs are being
        // emptied with null settings.
        if (CodecConfig.isSupported()) {
            mCodecConfig = null;
            encoder2.setConfig(null, false);
            decoder2.setConfig(null);
        }
    }

    public boolean isSupportHardWareEncode() {
        boolean isSupport = false;

        if (mCodecConfig == null) {
            Logger.v(TAG, "isSupportHardWareEncode error! codecConfig not init yet");
        } else {
            // True when bit 0 or bit 2 of the encoder mask is set: a mask of 4 gives 4 & 5 = 4, so
            // true, while a mask of 2 gives 0, so false.
            isSupport = (mCodecConfig.getEncoderCfg() & 5) > 0;

            Logger.v(TAG, "isSupportHardWareEncode = " + isSupport);
        }

        return isSupport;
    }

    //设置hardware codec type
    public void setPeerDecoderCfg(int decoderCfg) {
        // Does nothing but log until initHardwareCodec has run.
        if (mCodecConfig == null) {
            Logger.v(TAG, "setPeerDecoderCfg error! codecConfig not init yet");
        } else {
            //set native send codec type
            Logger.v(TAG, "setPeerDecoderCfg decoderCfg = " + decoderCfg + ", encoderCfg = " + mCodecConfig.getEncoderCfg());
            // Bit 0 is forced into the peer mask before it is ANDed with the local encoder mask:
            // peer 4 with encoder 5 gives 5 & 5 = 5, while peer 0 with encoder 4 gives 1 & 4 = 0.
            // Bits 27 and 26 of the encoder mask then become the 0 or 1 flags sent with the
            // encoder specs.
            yyvideo_setSupportCodecType((decoderCfg | 1) & mCodecConfig.getEncoderCfg());
            yyvideo_setHWEncoderSpecs(mCodecConfig.getHWEncoderSpecs(),
                    (mCodecConfig.getEncoderCfg() & 0x8000000) == 0 ? 0 : 1,
                    (mCodecConfig.getEncoderCfg() & 0x4000000) == 0 ? 0 : 1);
        }
    }

    public int getDecoderCfg() {
        // Returns 0 before initialization, so callers cannot tell "not ready" apart from a real
        // mask of 0.
        if (mCodecConfig == null) {
            Logger.v(TAG, "getDecoderCfg error! codecConfig not init yet");
            return 0;
        } else {
            Logger.v(TAG, "getDecoderCfg = " + mCodecConfig.getDecoderCfg());
            return mCodecConfig.getDecoderCfg();
        }
    }

    //获取硬解是否可用
    public int getHWDecoderEnable() {
        // Like the other getters, it returns 0 while mCodecConfig is null, and it logs the value
        // it returns otherwise.
        if (mCodecConfig == null) {
            Logger.v(TAG, "getDecoderCfg error! codecConfig not init yet");
            return 0;
        } else {
            Logger.v(TAG, "getHWDecoderEnable = " + mCodecConfig.getHWDecoderEnable());
            return mCodecConfig.getHWDecoderEnable();
        }
    }

    //获取硬编是否可用
    public int getHWEncoderEnable() {
        if (mCodecConfig == null) {
            Logger.v(TAG, "getEncoderCfg error! codecConfig not init yet");
            return 0;
        } else {
            Logger.v(TAG, "getHWEncoderEnable = " + mCodecConfig.getHWEncoderEnable());
            return mCodecConfig.getHWEncoderEnable();
        }
    }

    public int getHDEncodingEnable() {
        if (mCodecConfig == null) {
            Logger.v(TAG, "getEncoderCfg error! codecConfig not init yet");
            return 0;
        } else {
            Logger.v(TAG, "getHDEncodingEnable = " + mCodecConfig.getHDEncodingEnable());
            return mCodecConfig.getHDEncodingEnable();
        }
    }

    //获取硬解mask
    @Override
    public int getHWDecoderCfg() {
        // Unlike its neighbours it does not log on success; this override serves the codec classes
        // through CodecCallback.
        if (mCodecConfig == null) {
            Logger.v(TAG, "getHWDecoderCfg error! codecConfig not init yet");
            return 0;
        } else {
            return mCodecConfig.getHWDecoderCfg();
        }
    }

    public int isHWDecoderForceDisable() {
        // Any positive stored value reads as 1; zero and negative values read as 0.
        return SdkEnvironment.CONFIG.hwDecoderForceDisable > 0 ? 1 : 0;
    }

    public void setHWDocederForceDisable(boolean value) {
        // The global config is written first and that same field is then sent to native, so the
        // Java and native sides agree on 0 or 1.
        SdkEnvironment.CONFIG.hwDecoderForceDisable = value ? 1 : 0;
        yyvideo_setHWDocederForceDisable(SdkEnvironment.CONFIG.hwDecoderForceDisable);
    }

    public int isHWEncoderForceDisable() {
        return SdkEnvironment.CONFIG.hwEncoderForceDisable > 0 ? 1 : 0;
    }

    public void setHWEncoderForceDisable(boolean value) {
        // Same order as the decoder version: update the shared config, then push the normalized
        // value to native.
        SdkEnvironment.CONFIG.hwEncoderForceDisable = value ? 1 : 0;
        yyvideo_setHWEncoderForceDisable(SdkEnvironment.CONFIG.hwEncoderForceDisable);
    }

    public boolean setThreadPriority(int priority) {
        boolean result = true;
        // Changes the priority of the calling thread. Only SecurityException becomes a false
        // result; other exceptions thrown by the platform call reach the caller.
        try {
            android.os.Process.setThreadPriority(priority);
        } catch (SecurityException e) {
            Logger.v(TAG, "permission denied.");
            result = false;
        }

        return result;
    }


    class ConfigChangeListener implements SdkEnvironment.Config.ConfigListener {

        @Override
        public void onConfigChanged() {
            // Any change that leaves videoActiveMode at 0 or above sends message 12000; a negative
            // mode suppresses it, whatever else changed.
            if (SdkEnvironment.CONFIG.videoActiveMode >= 0) {
                mMsgSender.sendMessage(12000);
            }
        }
    }


    public void setSdkDataListener(VideoSdk.SdkDataListener listener) {
        // Replacing or clearing the listener affects all four UDP port methods below, which skip
        // their work while it is null.
        sdkDataListener = listener;
    }

    public void initGlobalRecvUdpPortMap() {
        // Native is not called at all when the listener or its map is null, while an empty map
        // still sends size 0 with empty arrays.
        if (sdkDataListener != null) {
            Map<Integer, Long> map = sdkDataListener.getGlobalRecvUdpPortMap();
            if (map != null) {
                int size = map.size();
                // The map is flattened into two parallel arrays in iteration order, so ports[i]
                // pairs with lastTimeStamps[i]; a null key or value throws NullPointerException
                // when it is unboxed.
                int[] ports = new int[size];
                long[] lastTimeStamps = new long[size];
                int index = 0;
                for (Map.Entry<Integer, Long> entry : map.entrySet()) {
                    ports[index] = entry.getKey();
                    lastTimeStamps[index] = entry.getValue();
                    index++;
                }
                // size equals both array lengths, because index reaches size after the loop.
                yyvideo_init_globalRecvUdpPortMap(size, ports, lastTimeStamps);
            }
        }
    }
    public void insertGlobalRecvUdpPort(int port, long lastTimeStamp) {
        // Logs even when no listener is set; the call only goes to the listener and is not
        // mirrored back to native here.
        Logger.print(TAG, "insertGlobalRecvUdpPort port " + port + " lastTimeStamp " + lastTimeStamp);
        if (sdkDataListener != null) {
            sdkDataListener.insertGlobalRecvUdpPort(port, lastTimeStamp);
        }
    }
    public void eraseGlobalRecvUdpPort(int port) {
        // Same pattern as insert: log first, then forward only if a listener exists.
        Logger.print(TAG, "eraseGlobalRecvUdpPort " + port);
        if (sdkDataListener != null) {
            sdkDataListener.eraseGlobalRecvUdpPort(port);
        }
    }
    public void clearGlobalRecvUdpPortMap() {
        // Clears only the listener's map; native keeps whatever initGlobalRecvUdpPortMap last sent
        // it.
        Logger.print(TAG, "clearGlobalRecvUdpPortMap");
        if (sdkDataListener != null) {
            sdkDataListener.clearGlobalRecvUdpPortMap();
        }
    }
    /**
     * The static natives need no instance and no native handle, so they can be called before any
     * proxy exists.
     */
    public static native void getYuv420pFromImagePlane(byte[] data, int width, int height, ByteBuffer a, int ia, int ha, ByteBuffer u, int iu, int hu, ByteBuffer v, int iv, int hv);
    public static native void fillByteBuffer(ByteBuffer buffer, byte value, int offset, int len);
    public static native long yyvideo_get_millisecond_timestamp();
    public static native void yyvideo_set_proxy_info(boolean enable, int proxy_type, short port);
    public static native void yyvideo_set_proxy_auth_name(boolean enable, String name, String pwd);
    public static native int yyvideo_processMp4ToEnableFaststart(String inPath, String outPath);
    public static native int yyvideo_processMp4ToEnableFaststart2(String inPath, String outPath);
    public static native void yyvideo_triggerCrash();

    /**
     * From here on the methods are instance natives, which run on this object; native can call
     * back into the Java methods above through it.
     */
    public native boolean createRecorder();
    public native void closeRecorder();

    private native boolean native_copy(ByteBuffer srcbuffer);
    /**
     * Toggled only through setLogHandler, which keeps it in step with mLogHandler.
     */
    private native void yyvideo_enable_log_handler(boolean enable);

    public native void yyvideo_initLog();
    public native void yyvideo_set_build_info(int appId, String appversion, String sdkversion, boolean isDebug, String deviceModel, int androidVersion);
    public native void yyvideo_enableDebug(boolean enable, int ftpType);
    public native void yyvideo_setUid(int uid);
    public native void yyvideo_setSsrcId(byte ssrcId);
    public native void yyvideo_setLiveType(int liveType);
    public native void yyvideo_setAppType(int appType, int appSubType);
    public native void yyvideo_setVideoInfoList(int[] myWidth, int[] myHeight, int[] rotation, int[] resSize, int[] bitrate, int[] orientationMatched);
    public native void yyvideo_setHWDecoderMask(int mask);
    public native void yyvideo_setLongGopEnabled(boolean enabled);
    /**
     * setPeerDecoderCfg calls this with the intersected codec mask.
     */
    public native void yyvideo_setSupportCodecType(int mask);
    /**
     * setPeerDecoderCfg passes the bit-27 and bit-26 flags of the encoder mask, each reduced to 0
     * or 1, as the last two arguments.
     */
    public native void yyvideo_setHWEncoderSpecs(int recommendSpecs, int maxEncodeFrameRate, int maxBitRateKbps);
    /**
     * Receives the 0 or 1 value normalized by setHWEncoderForceDisable.
     */
    public native void yyvideo_setHWEncoderForceDisable(int forceDisable);
    public native void yyvideo_setHWDocederForceDisable(int forceDisableDecoder);
    public native void yyvideo_setConfigResolutionType(int bitValue);
    public native void yyvideo_setDisableResolutionChange(int value);
    public native int yyvideo_getConfigResolutionSize(int resv);
    public native void yyvideo_setConfigs(int[] configKeyArray, int[] valueArray);
    public native void yyvideo_setRoundCorner(boolean is_enable);
    public native int yyvideo_getFirstConnectionType();

    public native void yyvideo_enablePlayRecord(boolean isRecord, int ssrcType);
    public native void yyvideo_enableP2pPunch(boolean isEnable, int ssrcMask);
    public native void yyvideo_enableP2pInServer(boolean isEnable);
    public native void yyvideo_enableVideoModifiedP2p(boolean isEnable);
    public native void yyvideo_enableGroup(boolean isEnable);
    public native void yyvideo_enableVideoInterleave(boolean isEnable);

    public native void yyvideo_enableFec(boolean isEnable);
    public native void yyvideo_enableVideoDataWithAck(boolean isEnable);
    public native void yyvideo_enableModifiedCongestionControl(boolean isEnable);
    public native void yyvideo_enableResident();
    public native void yyvideo_set_country(String country);
    public native void yyvideo_set_operator(String operator, int id);
    public native void yyvideo_prepare(int isFirstOnvif, int audioId, int vsIp, int vsPort, byte[] localAddressSupportArray, int[] localAddressArray, short[][] addressIpArray, short[][] addressPortArray, byte[] vsAddressSupportArray, int vsAddressCount);
    public native void yyvideo_releaseAll();
    public native void yyvideo_setVideoPlaying(boolean isPlaying);
    public native void yyvideo_setCallAccepted(boolean is_accepted);
    public native void yyvideo_setCapturePaused(boolean is_paused);
    public native void yyvideo_setIsCaller(boolean is_caller);
    public native void yyvideo_stopStat();
    public native void yyvideo_setSize(int screenWidth, int screenHeight, int bitrate, int enginePictWidth);
    public native void yyvideo_getEncodeSizes(int[] sizes);
    public native void yyvideo_getEncodePictSizes(int[] sizes);
    public native void yyvideo_releaseVideoSdkIns();
    public native void yyvideo_createVideoSdkIns(int audioId, int sdkInsId, long sdkInsHandle, long srcCodecCallback);
    public native void yyvideo_setLowQualityMonitor(int range, int notify_time, int recover_time);
    public native void yyvideo_join_channel(int sid, int ssid, int uid, int[] addrs, short[][] addressIpArray, short[][] addressPortArray, byte[] pcTypeArray, int isPcType);
    public native void yyvideo_join_pk_channel(int sid, int ssid, int uid, byte[] vsServerList, int[] addrs,
                                                short[][] addressIpArray, short[][] addressPortArray, byte[] pcTypeArray, int guestType);
    public native void yyvideo_leave_pk_channel(int uid);
    public native void yyvideo_checkConnect();
    public native byte[] yyvideo_getExchangeInfoWithPC(boolean is_right_config, boolean is_support_hardcodec, boolean is_support_recover, int lastRateNotLess);
    public native void yyvideo_setExchangeInfoWithPC(byte[] data, int transId, boolean is_have_again, boolean is_support_hardcodec, boolean is_support_recover);
    public native void yyvideo_leave_channel();
    public native void yyvideo_remoteVideoIsClosed(boolean is_closed);
    public native void yyvideo_startLowQualityMonitor();
    public native void yyvideo_stopLowQualityMonitor();
    public native void yyvideo_setLocalLoopTestMode(boolean is_enable);
    public native void yyvideo_setNetworkLoopTestMode(boolean is_enable);
    public native void yyvideo_playRecorderStart(long uid, int mWidth, int[] mHeight, int[] mRotation, int[] matchedOrientationHeight, byte[][] yuvInfo, byte[] pcTypeArray, int[] hasAudio, int[] audioBytes, boolean[] unused0, byte[] unused1, int[] unused2, int[] unused3);
    public native void yyvideo_playRecorderStartProcess();
    public native void yyvideo_playRecorderCancelProcess();

    public native void yyvideo_startMuteReq(boolean is_mute);
    public native void yyvideo_hardware_encoder_reset_done();
    public native int yyvideo_hardware_encoder_setconfig(ByteBuffer csd0, int encode_width, int encode_height);
    public native int yyvideo_hardware_encoder_put_frame(ByteBuffer frame);
    public native int yyvideo_hardware_encoder_frame_ready(ByteBuffer buffer, int size, int isLastFrame, byte ref_seq);
    public native void yyvideo_hardware_encoder_putframe_succeed();
    /**
     * Target of codec_hardware_decoder_put_frame; its return value goes back to the caller
     * unchanged.
     */
    public native int yyvideo_hardware_decoder_put_frame(ByteBuffer frame);
    public native int yyvideo_encode(byte[] yvideo_bytebuf, int offset, int len, long pts, boolean isLastFrame, boolean isKeyFrame, int ref_pic_seq, int width, int height, int angle, int[] recommendArgs, boolean isIntervalFrame);
    /**
     * Target of codec_convert2Yuv420p, which supplies its arguments in the order they appear in
     * that override.
     */
    public native int yyvideo_convert2Yuv420p(int encoderVersion, ByteBuffer input_frame, int width, int height, int out_width, int real_height, int refSeq, int angle, int seqType);
    public native int yyvideo_encode_withROI(byte[] yvideo_bytebuf, int offset, int len, long pts, boolean isLastFrame, boolean isKeyFrame, int mBgrSeq, int[] roiType, byte picStatus, int[] matchedScreenStatus);
    public native int yyvideo_getKeyTcpAVSwitch();
    public native int yyvideo_getKeyLoginPackageLengthRandom();
    public native void yyvideo_markMicLinkUserAccepted();
    public native void yyvideo_preMicconnect(int emerMc);
    public native byte[] yyvideo_get_videoconnector_trace_data();
    public native int yyvideo_getSocketType();
    public native float yyvideo_getLinkRecvLossRate();
    public native int yyvideo_getSecKey(byte[] secKeyIdBytes);
    public native int yyvideo_getAesSecKey(byte[] randomSecKeyBytes);
    public native int yyvideo_getAesSalt(byte[] saltBytes);
    public native int yyvideo_getEncryptionStatus();
    public native int yyvideo_getLossPackageCount();
    public native int yyvideo_getVideoEncodeBytes();
    public native void yyvideo_setSessionType(int sessionType);
    public native void yyvideo_handleRegetRes(int[] regetUidArray, short[][] addrIpArray, short[][] addrPortArray, int count, int sessionType);
    public native void yyvideo_setPlayerRole(int playerRole);
    public native void yyvideo_setPlayerRoleAndSeatId(int playerRole, int seatId);
    public native void yyvideo_setInteractiveUids(int[] uids,  int[] seatIdArray, short[] sysArray, short[] ohrArray, short[] xhrArray,
                                                   short[] hProfileArray, short[] vProfileArray, short selfSys, short displayMode, int size);
    public native void yyvideo_removeCustomImageToBlend(int seatId);
    public native void yyvideo_setInteractiveDisabledSeatIds(int seatIds);
    public native void yyvideo_setBackground(boolean is_background);
    public native void yyvideo_setRemoteBackground(int seatId, boolean is_background);
    public native void yyvideo_setCustomImageToBlend(byte[] mRawData, int index, int width, int height, int hasAlpha);
    public native void yyvideo_setCodeRateRange(int min, int max);
    public native void yyvideo_setInitFrameRate(int frame_rate);
    public native void yyvideo_setInitCodeRate(int code_rate);
    public native void yyvideo_setHasMicconnectUser(boolean has_micconnect_user);
    public native int yyvideo_getFrameRate();
    public native int yyvideo_getCodeRate();
    public native int yyvideo_getWriteCodeRate();
    public native int yyvideo_getReadCodeRate();
    public native int yyvideo_getBytesSend();
    public native int yyvideo_getBytesRecv();
    public native int yyvideo_getEncodeFrameCount();
    public native int yyvideo_getPlayedFrameCount();
    public native int yyvideo_getCodecType();
    public native int yyvideo_getLastEncodeTime();
    public native int yyvideo_getLastDownsamplingTime();
    public native int yyvideo_getDeccodeType();
    public native int yyvideo_getBandwidth();
    public native int yyvideo_getVideoBrokenTime();
    public native int yyvideo_getVideoBrokenCount();
    public native int yyvideo_retrieveRecordVideoSize();
    public native int yyvideo_getRtt();
    public native int yyvideo_getRxLossRate();
    public native int yyvideo_getLossRate();
    public native void yyvideo_incCameraFrameCount();
    public native int yyvideo_getCameraFrameCount();
    public native int yyvideo_getVsIp();
    public native int yyvideo_getExtraDelayForSug();
    public native int yyvideo_getPlayFrameRate(int type);
    public native void yyvideo_setCongestionControlMode(int mode);
    public native int yyvideo_getRttP2P();
    public native int yyvideo_getCongestionControlMode();
    public native void yyvideo_clearFirstVideoPacketDataFlag();
    public native boolean yyvideo_getFirstFrameInfo(int frame_type, int[] frameInfoArray);
    public native void yyvideo_connectVS(int serversize,int vsIp0, int vsPort0, int vsIp1, int vsPort1, int vsIp2, int vsPort2);
    public native void yyvideo_setMicconnectMode(int mode);
    /**
     * Called only from initGlobalRecvUdpPortMap, with two parallel arrays whose length equals
     * size.
     */
    public native void yyvideo_init_globalRecvUdpPortMap(int size, int[] ports, long[] lastTimeStamps);
}
