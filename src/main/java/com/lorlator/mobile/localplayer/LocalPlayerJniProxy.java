/*
 * Connects the local player's Java side to its native library. Codec callbacks from an optional
 * MediaCodecDecoder2ForLocalPlayer go straight to native conversion and frame-submission methods.
 * The public callback methods for play status, statistics, log text and decoded-frame info forward
 * to whichever listener has been set, and do nothing when none is. Hardware codec settings come
 * from a CodecConfig that initHardwareCodec() creates and unInitHardwareCodec() clears; until it
 * exists, the config getters return 0 and isSupportHardWareEncode returns false.
 */
package com.lorlator.mobile.localplayer;

import com.lorlator.mobile.codec.CodecCallback;
import com.lorlator.mobile.codec.CodecConfig;
import com.lorlator.mobile.codec.MediaCodecDecoder2ForLocalPlayer;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;

import java.nio.ByteBuffer;

public class LocalPlayerJniProxy extends CodecCallback {
    private static final String TAG = "yy-localplayer";

    /**
     * Receives every play status except 1, plus parsed statistics; while it is null those events
     * are dropped.
     */
    private com.lorlator.mobile.localplayer.api.LocalPlayerCallback mCallback;

    /**
     * One instance, created here, is passed to every onVideoDecode() call.
     */
    private OutputBuffer mOutputBuffer = new OutputBuffer();

    interface DecodeCallback {
        void onPlayStatus(int hashCode, int status);
        void onVideoDecode(OutputBuffer buf, int linesize, int width, int height, int needsize, int pix_fmt, byte slowFrame);
    }
    /**
     * Receives status-1 events and decoded-frame info; it may stay null.
     */
    private DecodeCallback mDecodeCallback = null;

    private long native_mediaHandler = 0;
    private long native_mediaSdkHelper = 0;

    private MediaCodecDecoder2ForLocalPlayer decoder2 = null;

    private CodecConfig mCodecConfig = null;
    
    private Logger.LogHandler mLogHandler = null;
    
    public static native void triggerCrash();

    /**
     * decoder2 is created only when hardware codec support is reported, so each later use of it
     * sits behind the same check.
     */
    public LocalPlayerJniProxy() {
        if (CodecConfig.isHardwareCodecSupported()) {
            decoder2 = new MediaCodecDecoder2ForLocalPlayer(this, null);
            decoder2.setJniObject();
        }
    }

    /**
     * Both codec overrides pass their arguments unchanged to the matching native method and return
     * its result.
     */
    @Override
    public int codec_convert2Yuv420p(final int hashCode, final ByteBuffer src, final int linesize, final int height, final int needsize,
                                     int pix_fmt, int color_format, int videoWidth, int videoHeight) {
        return yylocalplayer_convert2Yuv420p(hashCode, src, linesize, height, needsize, pix_fmt, color_format, videoWidth, videoHeight);
    }

    @Override
    public int codec_hardware_decoder_put_frame(ByteBuffer paramByteBuffer) {
        return yylocalplayer_hardware_decoder_put_frame(paramByteBuffer);
    }

    public void setLocalPlayerCallback(com.lorlator.mobile.localplayer.api.LocalPlayerCallback callback) {
        mCallback = callback;
    }

    /**
     * Routes by status. Status 1 goes to the decode callback with only reasonOrProg, and any other
     * status goes to the player callback with all three values. For example, (h, 1, 40) calls
     * mDecodeCallback.onPlayStatus(h, 40), while (h, 3, 0) calls mCallback.onPlayStatus(h, 3, 0).
     */
    public void playStatusCallback(int hashCode, int status, int reasonOrProg) {
        if (status == 1) {
            if (mDecodeCallback != null) {
                mDecodeCallback.onPlayStatus(hashCode, reasonOrProg);
            }
        } else {
            if (mCallback != null) {
                mCallback.onPlayStatus(hashCode, status, reasonOrProg);
            }
        }
    }

    /**
     * Parses the bytes only when a player callback is set and the array is non-empty, and drops a
     * null parse result. The session id is logged in every case.
     */
    public void reportStatCallback(int sessionId, byte[] bytes) {
        LocalPlayerLogger.info(TAG, "statistics sessionId=" + sessionId);

        if (mCallback != null && bytes.length > 0) {
            com.lorlator.mobile.localplayer.api.LocalPlayerStatistics statistics = com.lorlator.mobile.localplayer.api.LocalPlayerStatistics.parse(bytes);
            if (statistics != null) {
                mCallback.onStatistics(sessionId, statistics);
            }
        }
    }

    /**
     * Sets the priority of the calling thread, returning false instead of throwing when the
     * platform denies the change.
     */
    public boolean setThreadPriority(int pri) {
        boolean succeed = true;
        try {
            android.os.Process.setThreadPriority(pri);
        } catch (SecurityException e) {
            succeed = false;
            LocalPlayerLogger.error(TAG, "permission denied.");
        }
        return succeed;
    }
    
    /**
     * Stores the handler before switching native forwarding on, and switches forwarding off before
     * clearing it, so a handler is in place whenever forwarding is turned on.
     * onLogHandlerCallback() also checks for null.
     */
    public void setLogHandler(Logger.LogHandler logHandler) {
        if (logHandler != null) {
            mLogHandler = logHandler;
            yylocalplayer_enable_log_handler(true);
        } else {
            yylocalplayer_enable_log_handler(false);
            mLogHandler = null;
        }
    }

    private native void yylocalplayer_enable_log_handler(boolean enable);
    
    public void onLogHandlerCallback(String message) {
        if (mLogHandler != null) {
            mLogHandler.onLog(message);
        }
    }

    /**
     * Has a private constructor and no members, so only this class creates instances.
     */
    public class OutputBuffer {
        private OutputBuffer() {
        }
    };

    public void setDecodeCallback(DecodeCallback callback) {
        mDecodeCallback = callback;
    }

    public void onVideoDecodeCallBack(int linesize, int width, int height, int needsize, int pix_fmt, byte slowFrame) {
        if (mDecodeCallback != null) {
            mDecodeCallback.onVideoDecode(mOutputBuffer, linesize, width, height, needsize, pix_fmt, slowFrame);
        }
    }

    /**
     * Must run before the config getters below can return real values. Like unInitHardwareCodec(),
     * it relies on the constructor's check having created decoder2.
     */
    public void initHardwareCodec() {
        if (CodecConfig.isHardwareCodecSupported()) {
            mCodecConfig = new CodecConfig(true);
            decoder2.setConfig(mCodecConfig.getMediaCodecConfig());
        }
    }

    @Override
    public int getHWDecoderCfg() {
        if (mCodecConfig == null) {
            LocalPlayerLogger.error(TAG, "getHWDecoderCfg error! codecConfig not init yet");
            return 0;
        }
        
        return mCodecConfig.getHwDecoderConfig();
    }

    /**
     * Clears the config both here and in decoder2, after which the getters fall back to 0.
     */
    public void unInitHardwareCodec() {
        if (CodecConfig.isHardwareCodecSupported()) {
            mCodecConfig = null;
            decoder2.setConfig(null);
        }
    }

    /**
     * Tests the bits with values 1 and 4 in the capability mask (1 + 4 = 5). A mask of 4 gives
     * true, a mask of 2 gives false, and a missing config gives false.
     */
    public boolean isSupportHardWareEncode() {
        boolean isSupport = false;
        if (mCodecConfig == null) {
            LocalPlayerLogger.error(TAG, "isSupportHardWareEncode error! codecConfig not init yet");
            return isSupport;
        }

        isSupport = (mCodecConfig.getHardwareCapabilityMask() & (1 + 4)) > 0;
        LocalPlayerLogger.error(TAG, "isSupportHardWareEncode = " + isSupport);
        return isSupport;
    }

    /**
     * Reads the decoder config twice, once for the log line and once for the result.
     */
    public int getDecoderCfg() {
        if (mCodecConfig == null) {
            LocalPlayerLogger.error(TAG, "getDecoderCfg error! codecConfig not init yet");
            return 0;
        } else {
            LocalPlayerLogger.error(TAG, "getDecoderCfg = " + mCodecConfig.getDecoderConfig());
        }

        return mCodecConfig.getDecoderConfig();
    }

    public int getHWDecoderEnable(){
        if (mCodecConfig == null) {
            LocalPlayerLogger.error(TAG, "getDecoderCfg error! codecConfig not init yet");
            return 0;
        } else {
            LocalPlayerLogger.error(TAG, "getHWDecoderEnable = " + mCodecConfig.getHwDecoderEnable());
        }

        return  mCodecConfig.getHwDecoderEnable();
    }

    public int getHWEncoderEnable(){
        if (mCodecConfig == null) {
            LocalPlayerLogger.error(TAG, "getEncoderCfg error! codecConfig not init yet");
            return 0;
        } else {
            LocalPlayerLogger.error(TAG, "getHWEncoderEnable = " + mCodecConfig.getHwEncoderEnable());
        }

        return  mCodecConfig.getHwEncoderEnable();
    }

    public int getHDEncodingEnable(){
        if (mCodecConfig == null) {
            LocalPlayerLogger.error(TAG, "getEncoderCfg error! codecConfig not init yet");
            return 0;
        } else {
            LocalPlayerLogger.error(TAG, "getHDEncodingEnable = " + mCodecConfig.getHdEncodingEnable());
        }

        return  mCodecConfig.getHdEncodingEnable();
    }

    /**
     * Maps any positive configured value to 1 and zero or a negative value to 0;
     * isHWEncoderForceDisable does the same for the encoder.
     */
    public int isHWDecoderForceDisable(){
        return (SdkEnvironment.CONFIG.hwDecoderForceDisable > 0) ? 1 : 0;
    }

    public int isHWEncoderForceDisable(){
        return (SdkEnvironment.CONFIG.hwEncoderForceDisable > 0) ? 1 : 0;
    }

    public void onSurfaceAvailable() {
        LocalPlayerLogger.info(TAG, "onSurfaceAvailable");
        nativeHandleSurfaceAvailable();
    }

    public native void yylocalplayer_setHWDecoderMask(int mask);
    public native void yylocalplayer_setHWDocederForceDisable(int disable);

    public native void yylocalplayer_set_build_info(int productID, String version, String channelID, boolean debugMode, String workingPath);
    public native void yylocalplayer_set_debug_mode(boolean isDebug, int level);
    public native boolean yylocalplayer_createSdkIns(int bufNum);
    public native void yylocalplayer_releaseSdkIns();
    public static native void restoreTransferCallback();

    public native int yylocalplayer_convert2Yuv420p(int hashCode, ByteBuffer src, int linesize, int height, int needsize, int pix_fmt, int color_format, int videoWidth,
            int videoHeight);
    public native int yylocalplayer_hardware_decoder_put_frame(ByteBuffer paramByteBuffer);

    // 总时长
    public static native int yylocalplayer_getTotalDuration();
    
    
    
    // 基础控制接口
    public native void nativeReset();
    public native int nativePrepare(String bizInfo, String param);
    public native void nativeSetWaitSurfaceAvailable(boolean needWait);
    public native int nativeStart();
    public native void nativePause();
    public native void nativeResume();
    public native void nativeStop();
    public native void nativeHandleSurfaceAvailable();

    // 音频接口
    public native void yylocalplayer_mutePlayer(boolean isMute);
    public native void nativeEnableAudio();
    public native void nativeDisableAudio();

    // 配置其相关接口
    public native void nativeConfig(int[] configKey, int[] configValue);

    private native boolean native_copy(ByteBuffer byteBuffer);
}
