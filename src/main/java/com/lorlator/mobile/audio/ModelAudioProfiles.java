/*
 * Decides per-device audio settings from server configuration in SdkEnvironment.CONFIG and from
 * exact Build.MODEL lists filled in the static blocks. Most queries check the server values first
 * and fall back to the model sets, and no result is cached. Mic source and mic type are packed as
 * 2-bit fields in one number, chosen by content source. getAudioParams() converts compact config
 * units into Hz and milliseconds, with fallbacks for values out of range.
 */
package com.lorlator.mobile.audio;

import android.os.Build;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Audio setting configs for specific model.
 *
 */
public class ModelAudioProfiles {
    /**
     * These sets hold exact Build.MODEL strings. Every lookup is case-sensitive set membership, so
     * a model must match character for character.
     */
    public static final HashSet<String> inCallModels			= new HashSet<String>();
    public static final HashSet<String> ringingModels 			= new HashSet<String>();
    public static final HashSet<String> callModeModels			= new HashSet<String>();

    public static final HashSet<String> inCallSupportedModels	= new HashSet<String>();
    public static final HashSet<String> vivoX1Models 			= new HashSet<String>();
    public static final HashSet<String> galaxyExcludedModels = new HashSet<String>();

    public static final HashSet<String> extraModels				= new HashSet<String>();
    public static final HashSet<String> stereoModels			= new HashSet<String>();
    public static final HashSet<String> noStereoModels			= new HashSet<String>();

    public static final HashSet<String> micVoiceCommModels		= new HashSet<String>();
    public static final HashSet<String> micVoiceCallModels		= new HashSet<String>();

    public static final HashSet<String> hardwareAecModels		= new HashSet<String>();
    public static final HashSet<String> resetRecorderModels		= new HashSet<String>();
    public static final HashSet<String> coolpad8076Models		= new HashSet<String>();


    /**
     * Per-model packed values decoded by getMicSourceSetting() and getMicTypeSetting(). A model
     * missing from a map gives source 0.
     */
    public static final HashMap<String, Integer> sourceModeMap	= new HashMap<String, Integer>();
    public static final HashMap<String, Integer> micTypeMap		= new HashMap<String, Integer>();

        /**
         * Exact names that matchesModelKeyword() accepts before it tries the case-insensitive
         * substring keywords.
         */
        public static final HashSet<String> exactModelMatches   = new HashSet<String>();
        public static final HashSet<String> modelKeywords		= new HashSet<String>();
        static {
            modelKeywords.add("Gear");
            modelKeywords.add("Apple");
        }

    static {
        // A model may be listed in several sets, and each set is queried on its own, so one entry
        // can turn on in-call mode, ringing mode and the hardware AEC check at once.
        inCallModels.add("Coolpad 9976A");
        inCallModels.add("HS-EG939");
                inCallModels.add("SCH-N719");

                galaxyExcludedModels.add("GT-I9152");

                vivoX1Models.add("vivo X1S");
                vivoX1Models.add("vivo X1St");
        
        stereoModels.add("HUAWEI P6-U06");
        stereoModels.add("Y300");
                stereoModels.add("HS-EG939");

        noStereoModels.add("HUAWEI MT1");

                ringingModels.add("Coolpad 9976A");
                ringingModels.add("SCH-N719");

                coolpad8076Models.add("Coolpad 8076");


                hardwareAecModels.add("Coolpad 9976A");
    }


    /**
     * Public mutable switch that turns on all three AEC settings unless the server disables AEC.
     * It is checked after the layer digit, so it can only add a setting. In shouldUseAecSetting1()
     * it also bypasses the model exclusion.
     */
    static public boolean forceOverride = false;

    static public boolean shouldUseInCallMode() {
        boolean ret = true;
        // With audioUseModeInCall 2 and a model outside inCallSupportedModels, the result stays
        // true. Otherwise -1 forces false and the local inCallModels list decides, so value 2 on a
        // supported model falls back to that list.
        if (SdkEnvironment.CONFIG.audioUseModeInCall == 2 && !inCallSupportedModels.contains(Build.MODEL)) {
            Logger.info("ModelAudioProfiles", "Server config audioUseModeInCall");
        } else {
            if (SdkEnvironment.CONFIG.audioUseModeInCall == -1) {
                Logger.warn("ModelAudioProfiles", "Server forces to use mode_normal");
                ret = false;
            } else if (inCallModels.contains(Build.MODEL)) {
                Logger.debug("ModelAudioProfiles", "Local hard code use MODE_IN_CALL in calling");
            } else {
                ret = false;
            }
        }
        return ret;
    }

    static public boolean shouldUseRingingMode() {
        boolean ret = false;
        // Server config plays no part here; only the model list decides.
        if (ringingModels.contains(Build.MODEL)) {
            Logger.info("ModelAudioProfiles", "Local hard code use MODE_IN_CALL in ringing");
            ret = true;
        }
        return ret;
    }

    static public boolean shouldUseCallModeAlt() {
        boolean ret = false;
                // Value 1 turns on the alternate call mode for models outside
                // inCallSupportedModels, and -1 turns it off. Any other value, or 1 on a supported
                // model, leaves the choice to callModeModels.
                if (SdkEnvironment.CONFIG.audioUseModeInCall == 1 && !inCallSupportedModels.contains(Build.MODEL)) {
                    ret = true;
                } else if (SdkEnvironment.CONFIG.audioUseModeInCall == -1) {
                    Logger.warn("ModelAudioProfiles", "Server forces to use mode_normal");
                    ret = false;
                } else if (callModeModels.contains(Build.MODEL)) {
                    ret = true;
                }
        return ret;
    }

    static public boolean shouldUseStereo() {
        boolean ret = false;
        // The order sets precedence: the server's do-not-use flag beats its use flag, which beats
        // the model lists, and noStereoModels beats stereoModels.
        if (SdkEnvironment.CONFIG.audioDoNotUseStereo) {
            Logger.info("ModelAudioProfiles", "Server config audioDoNotUseStereo");
        } else if (SdkEnvironment.CONFIG.audioUseStereo) {
            Logger.info("ModelAudioProfiles", "Server config audioUseStereo");
            ret = true;
        } else if (noStereoModels.contains(Build.MODEL)) {

        } else if (stereoModels.contains(Build.MODEL)) {
            Logger.info("ModelAudioProfiles", "Local hard code use Stereo");
            ret = true;
        }
        return ret;
    }

    static public boolean shouldUseAecSetting1() {
        boolean toUse = false;
        if (!SdkEnvironment.CONFIG.aecDisabled) {
            // aecLayers holds one decimal digit per setting: ones for setting 1, tens for setting
            // 2, hundreds for setting 3. For example, 101 gives 101 % 10 = 1 and (101 / 100) % 10
            // = 1 but (101 / 10) % 10 = 0, so settings 1 and 3 are on and setting 2 is off.
            if (SdkEnvironment.CONFIG.aecLayers % 10 == 1) {
                toUse = true;
            } else if (forceOverride) {
                toUse = true;
            }
                    else if (galaxyExcludedModels.contains(Build.MODEL)) {
                        toUse = false;
                    }
                    else if (vivoX1Models.contains(Build.MODEL)) {
                        toUse = true;
                    }
        }
        return toUse;
    }

    static public boolean shouldUseAecSetting2() {
        boolean toUse = false;
        if (!SdkEnvironment.CONFIG.aecDisabled) {
            if ((SdkEnvironment.CONFIG.aecLayers / 10) % 10 == 1) {
                toUse = true;
            } else if (forceOverride) {
                toUse = true;
            }
        }
        return toUse;
    }

    static public boolean shouldUseAecSetting3() {
        boolean toUse = false;
        if (!SdkEnvironment.CONFIG.aecDisabled) {
            if ((SdkEnvironment.CONFIG.aecLayers / 100) % 10 == 1) {
                toUse = true;
            } else if (forceOverride) {
                toUse = true;
            }
        }
        return toUse;
    }

    @Deprecated
    static public boolean useVoiceCallMicLegacy() {
        // Either the server flag or the model list is enough. The same two inputs drive the first
        // branches of getMicTypeSetting().
        return SdkEnvironment.CONFIG.useVoiceCallMic || micVoiceCallModels.contains(Build.MODEL);
    }

    @Deprecated
    static public boolean useVoiceCommMicLegacy() {
        return SdkEnvironment.CONFIG.useVoiceCommMic || micVoiceCommModels.contains(Build.MODEL);
    }

    static public boolean isCoolpad8076() {
        return coolpad8076Models.contains(Build.MODEL);
    }

    static public boolean isHardwareAecModel() {
        return hardwareAecModels.contains(Build.MODEL);
    }

    static public boolean shouldResetRecorderOnAudioTrack() {
        boolean shouldReset = false;
        // The server flag is checked first, so the model list can only add a reset, never remove
        // one.
        if (SdkEnvironment.CONFIG.resetRecorderOnAudioTrack) {
            shouldReset = true;
            Logger.warn("ModelAudioProfiles", "Server/Local profile configs to reset recorder when AudioTrack starts");
        } else if (resetRecorderModels.contains(Build.MODEL)) {
            shouldReset = true;
            Logger.warn("ModelAudioProfiles", "Hardcode  to reset recorder when AudioTrack starts");
        }
        return shouldReset;
    }

    /**
     * Reads the 2-bit source field for the given content source, from server config
     * or else from the per-model map.
     */
    static public int getMicSourceSetting(int contentSource) {
        int source = 0;
        int dataToProcess = 0;
        // A non-zero server micSourceMode replaces the model map entirely. Because 0 means unset,
        // the server cannot force an all-zero value over a map entry.
        if (SdkEnvironment.CONFIG.micSourceMode != 0) {
            dataToProcess = SdkEnvironment.CONFIG.micSourceMode;
        } else {
            if (sourceModeMap.containsKey(Build.MODEL)) {
                dataToProcess = sourceModeMap.get(Build.MODEL);
            } else {
                return source;
            }
        }

        // Bits 0-1 serve content source 0, bits 2-3 serve sources 1 and 3, and bits 4-5 serve
        // source 2; any other source gives 0. For example, 0x26 (binary 100110) yields 2 for
        // source 0, 1 for sources 1 and 3, and 2 for source 2.
        switch (contentSource) {
            case 2:
                source = (dataToProcess & 0x30) >>> 4;
                break;
            case 0:
                source = dataToProcess & 3;
                break;
            case 1:
            case 3:
                source = (dataToProcess & 0xC) >>> 2;
                break;
        }

        return source;
    }

    //////////////////////////////////////// choose mic  audioSource //////////////////////////////////////////
    /**
     * Decides the mic type: server config first, then the hardcoded model lists.
     */
    static public int getMicTypeSetting(int contentSource) {
        int source = 0;

        // Only logged; the voice-call flag still wins in the chain below.
        if (SdkEnvironment.CONFIG.useVoiceCallMic && SdkEnvironment.CONFIG.useVoiceCommMic) {
            Logger.error("AudioDeviceManager", "Error! Both micType VoiceCall and VoiceComm are configured!, server and local configs conflict");
        }

        // Precedence runs server voice-call flag, server voice-comm flag, server packed micType,
        // then the model lists in that same order.
        if (SdkEnvironment.CONFIG.useVoiceCallMic) {
            source = 2;
            Logger.info("ModelAudioProfiles", "Config AudioRecord use Voice_Call as micType in old fashion(before 20150131)");
        } else if (SdkEnvironment.CONFIG.useVoiceCommMic) {
            source = 3;
            Logger.info("ModelAudioProfiles", "Config AudioRecord use Voice_Comm as micType in old fashion(before 20150131)");
        } else if (SdkEnvironment.CONFIG.micType != 0) {
            // micType is a byte. The masks below keep only bits 0-5, so sign extension of a
            // negative byte never reaches the result, and the & 255 in the log prints it unsigned.
            byte dataToProcess = SdkEnvironment.CONFIG.micType;
            // bitwise processing
            Logger.info("ModelAudioProfiles", "Config AudioRecord use micType 0x" + Integer.toHexString(SdkEnvironment.CONFIG.micType & 255));
            switch (contentSource) {
                case 2:
                    source = (dataToProcess & 0x30) >>> 4;
                    break;
                case 0:
                    source = dataToProcess & 3;
                    break;
                case 1:
                case 3:
                    source = (dataToProcess & 0xC) >>> 2;
                    break;
            }
        } else {
            if (micVoiceCallModels.contains(Build.MODEL)) {
                source = 2;
                Logger.info("ModelAudioProfiles", "Hardcode model " + Build.MODEL + " use micType Voice_Call in old fashion(before 20150131)");
            } else if (micVoiceCommModels.contains(Build.MODEL)) {
                source = 3;
                Logger.info("ModelAudioProfiles", "Hardcode model " + Build.MODEL + " use micType Voice_Comm in old fashion(before 20150131)");
            } else if (micTypeMap.containsKey(Build.MODEL)) {
                // Decoded with the same 2-bit layout as the server micType above.
                int dataToProcess = micTypeMap.get(Build.MODEL);
                // bitwise processing
                Logger.info("ModelAudioProfiles", "Hardcode model " + Build.MODEL + " use micType " + dataToProcess);
                switch (contentSource) {
                    case 2:
                        source = (dataToProcess & 0x30) >>> 4;
                        break;
                    case 0:
                        source = dataToProcess & 3;
                        break;
                    case 1:
                    case 3:
                        source = (dataToProcess & 0xC) >>> 2;
                        break;
                }
            }
        }

        return source;
    }

    static public boolean shouldUseCustomBufferSize() {
        // A zero or negative customBufferSize counts as unset.
        return SdkEnvironment.CONFIG.customBufferSize > 0;
    }

    /**
     * 根据服务器配置返回音频参数:
     * 采样率 Hz
     * AUDIO_BUFFER ms
     * WEBRTC_AUDIO_BUFFER ms
     * AEC选项
     */
    public static int[]	getAudioParams() {
        int[] ret = new int[4];

        // The config stores kHz. For 11, 22 and 44, adding 1/440 of the value gives the CD-family
        // rates, e.g. 44000 + 44000 / 440 = 44100, and those cases fall through to the break of
        // the exact rates. Any other value gives 0.
        int sampleRate = SdkEnvironment.CONFIG.sampleRateKhz * 1000;
        switch (sampleRate) {
            case 11000:
            case 22000:
            case 44000:
                sampleRate += (sampleRate / 440); // 11025 / 22050 / 44100 Hz
            case 8000:
            case 16000:
            case 48000:
                break;
            default:
                sampleRate = 0;
        }
        ret[0] = sampleRate;

        // The config counts tens of milliseconds, so 6 becomes 60 ms.
        int audioBuffer = SdkEnvironment.CONFIG.audioBuffer * 10;
        ret[1] = audioBuffer;

        // Rounds the config value up to an even number and scales by 10, i.e. up to a multiple of
        // 20 ms: 5 gives ((5 + 1) / 2) * 20 = 60, and 4 gives 40.
        int webrtcAudioBuffer = ((SdkEnvironment.CONFIG.webrtcAudioBuffer + 1) / 2) * 20;
        // Compared with the unscaled audioBuffer config value. For example, webrtcAudioBuffer 0
        // gives 0, and with audioBuffer 3 the check 0 < 3 replaces it with 6.
        if (webrtcAudioBuffer < SdkEnvironment.CONFIG.audioBuffer
                || webrtcAudioBuffer >= 990) {
            webrtcAudioBuffer = SdkEnvironment.CONFIG.audioBuffer * 2;
        }
        // Reached with 0 when, for example, both config values are 0, since a positive audioBuffer
        // would already have replaced a 0 above.
        if (webrtcAudioBuffer == 0) {// just in case
            webrtcAudioBuffer = 40;
        }
        ret[2] = webrtcAudioBuffer;

        byte aecOption = SdkEnvironment.CONFIG.aecOption;
        // Only 1, 2 and 4 pass; anything else, including 0, becomes 1.
        switch (aecOption) {
            case 1:
            case 2:
            case 4:
                break;
            default:
                aecOption = 1;
        }
        ret[3] = aecOption;

        return ret;
    }

        /**
         * Rejects null, tries exact names first, then matches each keyword case-insensitively as a
         * substring anywhere in the model string.
         */
        public static boolean matchesModelKeyword(String model) {
            if (model == null) return false;
            if (exactModelMatches.contains(model)) return true;
            for (String setting : ModelAudioProfiles.modelKeywords) {
                if (model.toLowerCase().contains(setting.toLowerCase())) {
                    return true;
                }
            }
            return false;
        }
}
