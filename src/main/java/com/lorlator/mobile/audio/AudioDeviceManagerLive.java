/*
 * Chooses and applies Android audio routing for a live audio session: the play and record device,
 * the AudioManager mode, the playback stream, sample rates and channel masks, based on
 * speakerphone, wired headset and Bluetooth state. onRun seeds state and registers the headset
 * receiver, and onStart launches SpeakerSwitchThread. That thread polls every 2 s, or sooner when
 * a setter wakes it, and fills a candidate RouteSnapshot with selectRoute. It then compares the
 * candidate with the last applied snapshot and pushes any difference through applyRouteChanges,
 * starting or stopping Bluetooth SCO as needed. Mode changes go through setAudioMode, which can
 * hand the first change to FirstSetModeThread until the configured start order lets the SetMode
 * stage run. Play fields are written under routeLock and record fields under modeLock, and the
 * most recently constructed or run instance is kept in a static for getInstance.
 */
package com.lorlator.mobile.audio;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;

import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.engine.audio.MicrophoneManager;
import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.util.AppType;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.PlayerRole;
import com.lorlator.mobile.util.SdkEnvironment;

import java.util.Arrays;
import java.util.HashMap;

public class AudioDeviceManagerLive extends AudioDeviceBase {
    static String TAG = "ADMLive";
    private static boolean initFlag = true;
    /**
     * Assigned by the constructor and again by onRun, and read by getInstance, setKaraokeStatic
     * and onDestroy; a newer instance replaces the older one here.
     */
    private static AudioDeviceManagerLive currentInstance = null;
    /**
     * Highest SDK level at which getCallAudioMode uses sdkModeHeld/sdkModeFree. Levels from 21 up
     * to this value use that pair, higher levels use the Alt pair, and levels below 21 use the
     * voiceMode pair. The field is public and mutable, so a change affects later route picks.
     */
    public static int legacySdkMax = 22;
    private Context context;
    private AudioManager audioManager;
    private Handler mainHandler;
    private Object routeLock;
    private Object modeLock;
    /**
     * Play state, replaced as a whole by savePlayState from a RouteSnapshot. playDevice uses the
     * play device codes listed in describePlayDevice, and playStream holds an AudioManager stream
     * constant.
     */
    private int playDevice;
    private int playStream;
    private int playSampleRate;
    private int playChannel;
    /**
     * AudioFormat encoding: 2 is 16-bit PCM and 3 is 8-bit PCM. getPlayBits turns this into 2 or 1
     * bytes per sample.
     */
    private int playEncoding = 2;
    /**
     * Record state, replaced as a whole by saveRecordState from a RouteSnapshot. recordChannel
     * holds an AudioFormat input channel mask, and recordSource holds a MediaRecorder audio
     * source.
     */
    private int recordDevice;
    private int recordSource;
    private int recordSampleRate;
    private int recordChannel;
    private int recordEncoding = 2;
    /**
     * Set at the end of onRun. Until then changeSpeakerType2 only logs and never wakes the switch
     * thread.
     */
    private boolean started = false;
    private boolean groupCall = false;
    private boolean muteRequested = false;
    /**
     * Read by selectGroupBroadcastRoute to decide whether a record device is chosen at all. It is
     * changed through setInteractive, which wakes the thread only when the value changes.
     */
    private boolean interactiveMode = false;
    /**
     * Karaoke flags feed the play sample rate, the call-mode pair and the reroute decisions in
     * setMuted and onCallEstablished. resetState clears all three.
     */
    private boolean karaokeHost = false;
    private boolean karaokeAudience = false;
    private boolean karaokeLive = false;
    /**
     * Starts true. setMuted compares against it, so passing true first is treated as no change.
     */
    private boolean muteMe = true;
    /**
     * When true, both broadcast selectors set the play device to -1 after computing the rest of
     * the route.
     */
    boolean muteRecorder = false;
    /**
     * The last value set through setMuteRecorder with byUser. togglePlayerMute reads it.
     */
    private boolean muteRecorderSaved = false;
    private boolean interactiveEnabled = false;
    /**
     * selectRoute reads remoteRole. When it is BroadcasterInteractive, GroupBroadcast uses the
     * interactive selector even if interactiveEnabled is false.
     */
    private PlayerRole localRole = PlayerRole.Unknown;
    private PlayerRole remoteRole = PlayerRole.Unknown;
    /**
     * callerStateKnown becomes true on setCaller, and callEstablished becomes true on the first
     * looping player. onDestroy clears both.
     */
    private boolean isCaller = false;
    private boolean callerStateKnown = false;
    private boolean callEstablished = false;
    /**
     * The constructor fixes this to GroupBroadcast, and it selects the route selector, the
     * defaults and several branches inside SpeakerSwitchThread.
     */
    private AppType appType = AppType.Unknown;
    /**
     * Filled only by configureDefaults through the setters below. The live play and record fields
     * come from route snapshots instead.
     */
    private int defaultPlaySampleRate;
    private int defaultPlayChannel;
    private int defaultPlayEncoding;
    private int defaultRecordSampleRate;
    private int defaultRecordChannel;
    /**
     * initialized guards onDestroy. destroyed makes isModeSwitchPending return false, so mode
     * changes after teardown are not held back by the start order.
     */
    private boolean initialized = false;
    private boolean destroyed = false;
    /**
     * Saved by onRun before forcing the speakerphone on for hardware-AEC models, and restored in
     * onCallEstablished.
     */
    private boolean speakerStateBeforeCall = false;
    /**
     * Volatile because media threads set and poll these looping and reset flags while the manager
     * runs on other threads.
     */
    private volatile boolean recorderLooping = false;
    private volatile boolean playerLooping = false;
    private volatile boolean recorderResetPending = false;
    private volatile boolean playerResetPending = false;
    /**
     * Used by the GroupInteractive volume check in SpeakerSwitchThread. lastVolume holds the
     * system volume read back after the last change, not the requested value.
     */
    boolean volumeMuted = false;
    int lastVolume = 0;

    private YYMedia.MediaReadyListener recorderCallback = null;

    /**
     * A boxed Boolean that starts true. While it is true, notifyRecorderStatus rewrites status
     * 912, and it is read under the monitor of this manager.
     */
    Boolean focusLock = true;
    boolean scoRequested = false;

    /**
     * Holds every key/value pair passed to setParams. A repeated key keeps its last value.
     */
    public HashMap<Integer, Integer> paramMap = new HashMap<>();
    /**
     * Both are -1 until the headset receiver reports a state and again after unregistering.
     * hasWiredHeadset and hasWiredMic treat only values above 0 as present.
     */
    int headsetState = -1;
    int micState = -1;
    private boolean receiverRegistered = false;
    /**
     * Null until onStart and again after onStop. changeSpeakerType2 and setInteractive wake it
     * only when it is set.
     */
    private SpeakerSwitchThread speakerSwitchThread;
    String headsetName = "";
    private boolean headsetChecked = false;

    /**
     * Registered for HEADSET_PLUG in registerHeadsetReceiver and removed in
     * unregisterHeadsetReceiver.
     */
    private BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver(this);
    private int streamType;
    /**
     * Passed to setPlayStream2 by applyOpenslPlay, so only 0, 2, 3 and 6 reach playStream. Any
     * other value is kept here but ignored there.
     */
    private int speakerType = 0;
    private volatile int routeFlags = 0;
    private volatile boolean playerMuted = false;
    private volatile boolean bluetoothManaged = false;
    private volatile boolean defaultToBluetooth = false;
    private boolean speakerOn = true;
    int statusCode = 0;

    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Both arrays hold the same three StreamPriority objects. streamOrderByType is indexed by
     * stage (0 AudioPlay, 1 AudioRecord, 2 SetMode, matching streamOrderNames), while
     * streamOrderSlots is sorted by rank. A finished flag set through one array is therefore seen
     * through the other.
     */
    private StreamPriority[] streamOrderSlots;
    private StreamPriority[] streamOrderByType;
    private String[] streamOrderNames;
    /**
     * True only when the start-order config is positive. When false, markStartOrder does nothing
     * and isModeSwitchPending returns false.
     */
    private boolean orderEnabled;
    /**
     * Becomes true after the first mode change made by setAudioMode or FirstSetModeThread. onRun
     * uses it to mark the SetMode stage if a mode was set before ordering was set up.
     */
    private boolean modeSet;
    /**
     * Created once per manager. A Java thread can be started only once, so after it finishes its
     * state stays 2 and it is never run again.
     */
    private FirstSetModeThread firstSetModeThread;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;
    private String nonExistFile;
    private boolean flagF;
    private boolean flagG;
    private boolean flagH;
    private boolean flagI;
    /**
     * Call-mode pairs chosen by getCallAudioMode. Held is used when karaokeLive is true and Free
     * otherwise. Digits of parameter 133 overwrite them in applyRecordSourceFlags.
     */
    private int voiceModeHeld;
    private int voiceModeFree;
    private int sdkModeHeld;
    private int sdkModeFree;
    private int sdkModeHeldAlt;
    private int sdkModeFreeAlt;
    /**
     * broadcastStream feeds the A2DP audioMode, playStreamFallback is the play stream on SCO, and
     * karaokeStream is the record source on SCO.
     */
    private int broadcastStream;
    private int playStreamFallback;
    private int karaokeStream;
    /**
     * Created in onRun. Every selector checks it for null, so Bluetooth branches are skipped until
     * then.
     */
    private AudioDeviceManager bluetoothScoController;
    private AudioManager.OnAudioFocusChangeListener focusChangeHandler;
    /**
     * Inputs to togglePlayerMute. focusPlayer is the media object passed to the last
     * enableAudioFocus call.
     */
    boolean backgrounded;
    boolean hasFocus;
    boolean callActive;
    YYMedia focusPlayer;

    /**
     * The constructor only sets up state: it fixes appType, resolves AudioManager and a
     * main-looper Handler, and creates the two locks. No routing or mode change happens before
     * onRun.
     */
    public AudioDeviceManagerLive(Context context) {
        this.focusListener = new AudioFocusListener2(this);
        this.streamOrderSlots = new StreamPriority[3];
        this.streamOrderByType = new StreamPriority[3];
        this.streamOrderNames = new String[]{"AudioPlay", "AudioRecord", "SetMode"};
        this.orderEnabled = false;
        this.modeSet = false;
        this.firstSetModeThread = new FirstSetModeThread();
        this.flagB = false;
        this.flagC = false;
        this.flagD = false;
        this.nonExistFile = "/sdcard/non_exist.file";
        this.flagF = true;
        this.flagG = true;
        this.flagH = true;
        this.flagI = true;
        this.voiceModeHeld = 2;
        this.voiceModeFree = 2;
        this.sdkModeHeld = 3;
        this.sdkModeFree = 3;
        this.sdkModeHeldAlt = 0;
        this.sdkModeFreeAlt = 3;
        this.broadcastStream = 0;
        this.playStreamFallback = 0;
        this.karaokeStream = 7;
        this.bluetoothScoController = null;
        this.focusChangeHandler = new AudioFocusChangeHandler(this);
        this.backgrounded = false;
        this.hasFocus = false;
        this.callActive = false;
        this.focusPlayer = null;
        Logger.v("StartSeq", "AudioDeviceManagerLive constructor");
        Logger.i(TAG, "ADM constructing. 160725 allinone lianmai");
        this.appType = AppType.GroupBroadcast;
        this.context = context;
        // "audio" is the value of Context.AUDIO_SERVICE.
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.mainHandler = new Handler(context.getMainLooper());
        this.routeLock = new Object();
        this.modeLock = new Object();
        currentInstance = this;
    }

    /**
     * GroupBroadcast gets 44100 Hz for both directions, and every other type gets 16000 Hz.
     * Channel 1 and encoding 2 are the same for all types.
     */
    private void configureDefaults(AppType appType) {
        switch (appType) {
            case GroupBroadcast:
                this.setDefaultRecordChannel(1);
                this.setDefaultRecordSampleRate(44100);
                this.setDefaultPlayChannel(1);
                this.setDefaultPlayEncoding(2);
                this.setDefaultPlaySampleRate(44100);
                break;
            default:
                this.setDefaultRecordChannel(1);
                this.setDefaultRecordSampleRate(16000);
                this.setDefaultPlayChannel(1);
                this.setDefaultPlayEncoding(2);
                this.setDefaultPlaySampleRate(16000);
                break;
        }
    }

    /**
     * When AudioParams reports OpenSL playback, this sets the play channel to 4 (mono, counted as
     * one channel), the stream to speakerType and the OpenSL sample rate. setPlayStream2 and
     * setPlaySampleRate ignore unsupported values, and the next savePlayState replaces all three.
     */
    public void applyOpenslPlay() {
        AudioParams audioParams = AudioParams.inst();
        if (audioParams != null) {
            if (audioParams.isUsingOpenslPlay()) {
                this.setPlayChannel(4);
                this.setPlayStream2(this.speakerType);
                this.setPlaySampleRate(audioParams.getOpenslPlaySampleRate());
            }
        }
    }

    /**
     * Returns an AudioManager mode: 3 (MODE_IN_COMMUNICATION) on the alternate profile from SDK
     * 11, 2 (MODE_IN_CALL) on that profile below SDK 11 or on the in-call profile, and 0
     * (MODE_NORMAL) otherwise.
     */
    @TargetApi(value = 11)
    private int getDefaultAudioMode() {
        int mode;
        if (ModelAudioProfiles.shouldUseCallModeAlt()) {
            mode = Build.VERSION.SDK_INT >= 11 ? 3 : 2;
        } else {
            mode = ModelAudioProfiles.shouldUseInCallMode() ? 2 : 0;
        }
        return mode;
    }

    @Override
    public int getPlayStream() {
        return this.playStream;
    }

    /**
     * Accepts only the AudioManager streams 0 (voice call), 2 (ring), 3 (music) and 6 (Bluetooth
     * SCO). Any other value leaves playStream unchanged and only logs.
     */
    public void setPlayStream2(int playStream) {
        switch (playStream) {
            case 0:
            case 2:
            case 3:
            case 6: {
                this.playStream = playStream;
                return;
            }
        }
        Logger.v(TAG, "setPlayStream(" + playStream + ") not supported, setting back to " + this.playStream);
    }

    @Override
    public int getPlaySampleRateValue() {
        return this.playSampleRate;
    }

    /**
     * Accepts only 8000, 16000, 44100 and 48000 Hz. Other rates keep the current value.
     */
    public void setPlaySampleRate(int playSampleRate) {
        switch (playSampleRate) {
            case 8000:
            case 16000:
            case 44100:
            case 48000: {
                this.playSampleRate = playSampleRate;
                return;
            }
        }
        Logger.v(TAG, "setPlaySampleRate parameter " + playSampleRate + " not supported, setting back to : " + this.playSampleRate);
    }

    @Override
    public int getPlayChannelValue() {
        return this.playChannel;
    }

    /**
     * Stores the value without checking it, unlike the other play setters. The value is used as an
     * AudioFormat channel mask by getPlayBufferSize.
     */
    public void setPlayChannel(int playChannel) {
        this.playChannel = playChannel;
    }

    /**
     * Mask 4 (CHANNEL_OUT_MONO) counts as one channel. Every other value, including 12 for stereo,
     * counts as two.
     */
    @Override
    public int getPlayChannelCount() {
        return this.playChannel == 4 ? 1 : 2;
    }

    @Override
    public int getPlayEncoding() {
        return this.playEncoding;
    }

    /**
     * Bytes per sample: 1 for encoding 3 (8-bit PCM), otherwise 2.
     */
    @Override
    public int getPlayBits() {
        int n = this.playEncoding == 3 ? 1 : 2;
        return n;
    }

    @Override
    public int getRecordSource() {
        return this.recordSource;
    }

    /**
     * Accepts MediaRecorder sources 0 (DEFAULT), 1 (MIC), 4 (VOICE_CALL) and 7
     * (VOICE_COMMUNICATION). Other values are rejected and the current source stays.
     */
    public void setRecordSource2(int recordSource) {
        switch (recordSource) {
            case 0:
            case 1:
            case 4:
            case 7: {
                this.recordSource = recordSource;
                return;
            }
        }
        Logger.v(TAG, "setRecordSource(" + recordSource + ") not supported, setting back to " + this.recordSource);
    }

    @Override
    public int getRecordSampleRate() {
        return this.recordSampleRate;
    }

    @Override
    public int getRecordChannelValue() {
        return this.recordChannel;
    }

    /**
     * Input mask 16 (CHANNEL_IN_MONO) counts as one channel. Every other value counts as two.
     */
    @Override
    public int getRecordChannelCount() {
        return this.recordChannel == 16 ? 1 : 2;
    }

    @Override
    public int getRecordEncoding() {
        return this.recordEncoding;
    }

    @Override
    public int getRecordBits() {
        return this.recordEncoding == 3 ? 1 : 2;
    }

    public int getStreamType() {
        return this.streamType;
    }

    /**
     * These play device codes are the ones stored in RouteSnapshot.streamType and playDevice: 0
     * speaker, 1 earphone, 2 wired with mic, 3 wired without mic, 4 SCO, 5 A2DP, -1 none.
     */
    public static String describePlayDevice(int device) {
        String name;
        switch (device) {
            case 0: {
                name = "Speakerphone";
                break;
            }
            case 1: {
                name = "Earphone";
                break;
            }
            case 2: {
                name = "Wired Headset";
                break;
            }
            case 3: {
                name = "Wired Earpiece";
                break;
            }
            case 4: {
                name = "Bluetooth Sco";
                break;
            }
            case 5: {
                name = "Bluetooth A2dp";
                break;
            }
            case -1: {
                name = "None";
                break;
            }
            default: {
                name = "Unknown Device";
            }
        }
        return name;
    }

    /**
     * Only streams 0 and 3 have names, so streams 2 and 6, which setPlayStream2 also accepts,
     * print as "Unknown Stream".
     */
    public static String describePlayStream(int stream) {
        String name;
        switch (stream) {
            case 0: {
                name = "Voice";
                break;
            }
            case 3: {
                name = "Media";
                break;
            }
            default: {
                name = "Unknown Stream";
            }
        }
        return name;
    }

    public static String describePlayChannel(int channel) {
        String name;
        switch (channel) {
            case 4: {
                name = "Mono";
                break;
            }
            case 12: {
                name = "Stereo";
                break;
            }
            default: {
                name = "Unknown Channel";
            }
        }
        return name;
    }

    public static String describePlaySampleRate(int sampleRate) {
        String name;
        switch (sampleRate) {
            case 8000: {
                name = "8KHz";
                break;
            }
            case 16000: {
                name = "16KHz";
                break;
            }
            case 44100: {
                name = "44.1KHz";
                break;
            }
            case 48000: {
                name = "48KHz";
                break;
            }
            default: {
                name = "?? Hz";
            }
        }
        return name;
    }

    /**
     * Builds the one-line play summary that SpeakerSwitchThread logs after each switch. The OpenSL
     * conf buffer and delay values are in tens of milliseconds and are printed with a literal
     * "0ms" appended, so a value of 4 prints as 40ms.
     */
    @Override
    public String describePlayback() {
        String description = "Play Device: ";
        AudioParams audioParams = AudioParams.inst();
        if (audioParams != null) {
            if (audioParams.isUsingOpenslPlay()) {
                description = description + "OpenSL ";
                if (SdkEnvironment.CONFIG.playConfFlag != 0) {
                    description = description + "conf: " + (int) SdkEnvironment.CONFIG.playConfSampleRateKhz + "kHz," + (int) SdkEnvironment.CONFIG.playConfMode + "," + (int) SdkEnvironment.CONFIG.playConfBufferTenMs + "0ms," + (int) SdkEnvironment.CONFIG.playConfDelayTenMs + "0ms. ";
                }
            }
        }
        description = description + AudioDeviceManagerLive.describePlayDevice(this.playDevice);
        description = description + ", " + AudioDeviceManagerLive.describePlayStream(this.playStream);
        description = description + ", " + AudioDeviceManagerLive.describePlayChannel(this.playChannel);
        description = description + ", " + AudioDeviceManagerLive.describePlaySampleRate(this.playSampleRate);
        return description;
    }

    /**
     * Record device codes, as stored in RouteSnapshot.deviceType and recordDevice. Code 5 means
     * "Builtin" here, while on the play side it means A2DP.
     */
    public static String describeRecordDevice(int device) {
        String name;
        switch (device) {
            case 0: {
                name = "Speaker Mic";
                break;
            }
            case 1: {
                name = "Earphone Mic";
                break;
            }
            case 2: {
                name = "Wired HeadMic";
                break;
            }
            case 3: {
                name = "Wired Earpiece";
                break;
            }
            case 4: {
                name = "Bluetooth Mic";
                break;
            }
            case 5: {
                name = "Builtin";
                break;
            }
            case -1: {
                name = "None";
                break;
            }
            default: {
                name = "Unknown Device";
            }
        }
        return name;
    }

    public static String describeRecordSource(int source) {
        String name;
        switch (source) {
            case 0: {
                name = "Source Default";
                break;
            }
            case 1: {
                name = "Source Mic";
                break;
            }
            case 4: {
                name = "Source Voice Call";
                break;
            }
            case 7: {
                name = "Source Voice Comm";
                break;
            }
            default: {
                name = "Unknown Source";
            }
        }
        return name;
    }

    public static String describeRecordChannel(int channel) {
        String name;
        switch (channel) {
            case 12: {
                name = "Stereo";
                break;
            }
            case 16: {
                name = "Mono";
                break;
            }
            default: {
                name = "Unknown Channel";
            }
        }
        return name;
    }

    public static String describeRecordSampleRate(int sampleRate) {
        String name;
        switch (sampleRate) {
            case 8000: {
                name = "8KHz";
                break;
            }
            case 16000: {
                name = "16KHz";
                break;
            }
            case 44100: {
                name = "44.1KHz";
                break;
            }
            case 48000: {
                name = "48KHz";
                break;
            }
            default: {
                name = "?? Hz";
            }
        }
        return name;
    }

    /**
     * Mirrors describePlayback for the record side, using the OpenSL record config and the record
     * fields.
     */
    @Override
    public String describeRecord() {
        String description = "Record Device:";
        AudioParams audioParams = AudioParams.inst();
        if (audioParams != null) {
            if (audioParams.isUsingOpenslRecord()) {
                description = description + "OpenSL ";
                if (SdkEnvironment.CONFIG.recordConfFlag != 0) {
                    description = description + "conf: " + (int) SdkEnvironment.CONFIG.recordConfSampleRateKhz + "kHz," + (int) SdkEnvironment.CONFIG.recordConfMode + "," + (int) SdkEnvironment.CONFIG.recordConfBufferTenMs + "0ms," + (int) SdkEnvironment.CONFIG.recordConfDelayTenMs + "0ms. ";
                }
            }
        }
        description = description + AudioDeviceManagerLive.describeRecordDevice(this.recordDevice);
        description = description + ", " + AudioDeviceManagerLive.describeRecordSource(this.recordSource);
        description = description + ", " + AudioDeviceManagerLive.describeRecordChannel(this.recordChannel);
        description = description + ", " + AudioDeviceManagerLive.describeRecordSampleRate(this.recordSampleRate);
        return description;
    }

    public void setDefaultPlaySampleRate(int defaultPlaySampleRate) {
        this.defaultPlaySampleRate = defaultPlaySampleRate;
    }

    public void setDefaultPlayChannel(int defaultPlayChannel) {
        this.defaultPlayChannel = defaultPlayChannel;
    }

    public void setDefaultPlayEncoding(int defaultPlayEncoding) {
        this.defaultPlayEncoding = defaultPlayEncoding;
    }

    public void setDefaultRecordSampleRate(int defaultRecordSampleRate) {
        this.defaultRecordSampleRate = defaultRecordSampleRate;
    }

    public void setDefaultRecordChannel(int defaultRecordChannel) {
        this.defaultRecordChannel = defaultRecordChannel;
    }

    /**
     * Teardown order matters. The switch thread is stopped first so it cannot apply routes
     * concurrently. The receiver is then removed, which also reports headset status -1. The
     * first-mode helper is stopped before the mode is reset, and destroyed is set so
     * isModeSwitchPending cannot defer that reset. Without an earlier onRun the method only logs.
     */
    @Override
    public void onDestroy() {
        if (!this.initialized) {
            Logger.v(TAG, "[AudioDeviceManagerLive] onDestroy has no initiated...");
            return;
        }
        this.onStop();
        Logger.i(TAG, "ADM destroying 160725 allinone lianmai on " + Build.MODEL + "," + Build.VERSION.RELEASE);
        this.playerResetPending = false;
        this.recorderResetPending = false;
        this.unregisterHeadsetReceiver();
        Logger.w(TAG, "Setting Mode to 0");
        if (this.firstSetModeThread != null) {
            this.firstSetModeThread.stopFirstSetMode();
        }
        this.destroyed = true;
        // Goes through the static currentInstance rather than this, so it acts on whichever
        // instance was registered last. The change happens at once unless the helper thread still
        // reports state 1.
        AudioDeviceManagerLive.currentInstance.setAudioMode(0);
        this.initialized = false;
        this.callerStateKnown = false;
        this.callEstablished = false;
        // After this, registerHeadsetReceiver would fail inside its try block and return -1 until
        // a new context is set by constructing a new manager.
        this.context = null;
        this.focusPlayer = null;
        this.destroyed = true;
    }

    /**
     * Returns null, with a warning, when no manager has been constructed.
     */
    public static AudioDeviceManagerLive getInstance() {
        if (currentInstance == null) {
            Logger.w(TAG, "Warning! AudioDeviceManagerLive has no instance!");
        }
        return currentInstance;
    }

    /**
     * A caller reroutes immediately. An answerer waits for onCallEstablished, which reroutes once
     * the player first loops.
     */
    @Override
    public void setCaller(boolean isCaller) {
        this.isCaller = isCaller;
        this.callerStateKnown = true;
        if (this.isCaller) {
            Logger.i(TAG, "As a caller, call changeSpeakerType() while waiting for peer to accept call");
            this.changeSpeakerType2();
        }
    }

    /**
     * Sets the reset flag only while the recorder loop runs. The media side polls
     * isRecorderResetPending and clears the flag with onRecorderResetDone.
     */
    @Override
    public void markRecorderReset() {
        if (this.isRecorderLooping()) {
            Logger.i(TAG, "Mark recorder for reset");
            this.recorderResetPending = true;
        }
    }

    public boolean isRecorderLooping() {
        return this.recorderLooping;
    }

    /**
     * Only the change from not looping to looping marks stage 1 (AudioRecord) finished, which can
     * let the stage ranked after it proceed.
     */
    @Override
    public void setRecorderLooping(boolean looping) {
        Logger.i(TAG, "Recorder looping = " + looping);
        boolean wasLooping = this.recorderLooping;
        this.recorderLooping = looping;
        if (!wasLooping && looping) {
            this.markStartOrder(1);
        }
    }

    @Override
    public void setFocusState(boolean focused) {
    }

    @Override
    public void onPlayStateChanged(int state, boolean playing) {
    }

    /**
     * Runs once, on the first report that the player loops. It marks the player stage, restores
     * the pre-ring speaker state on hardware-AEC models outside group calls, and reroutes.
     * Answerers always reroute; callers reroute only in karaoke, since setCaller already rerouted
     * them.
     */
    private void onCallEstablished() {
        if (!this.callEstablished && this.playerLooping) {
            this.markStartOrder(0);
            this.callEstablished = true;
            if (ModelAudioProfiles.isHardwareAecModel() && !this.groupCall) {
                Logger.w(TAG, "call established, reset speaker state to " + this.speakerStateBeforeCall);
                this.audioManager.setSpeakerphoneOn(this.speakerStateBeforeCall);
            }
            if (!this.isCaller) {
                Logger.w(TAG, "As an answerer, launch delayed changeSpeakerType() when call accepted");
                this.changeSpeakerType2();
            } else if (this.karaokeAudience || this.karaokeHost) {
                Logger.w(TAG, "Karaoking, launch delayed changeSpeakerType() when call accepted");
                this.changeSpeakerType2();
            }
        }
    }

    /**
     * Every call tries onCallEstablished, which acts only on the first call where looping is true.
     */
    @Override
    public void setPlayerLooping(boolean looping) {
        Logger.i(TAG, "Player looping = " + looping);
        this.playerLooping = looping;
        this.onCallEstablished();
    }

    @Override
    public boolean isRecorderResetPending() {
        return this.recorderResetPending;
    }

    @Override
    public void onRecorderResetDone() {
        Logger.i(TAG, "Recorder reset done");
        this.recorderResetPending = false;
    }

    @Override
    public boolean isPlayerResetPending() {
        return this.playerResetPending;
    }

    @Override
    public void onPlayerResetDone() {
        Logger.i(TAG, "Player reset done");
        this.playerResetPending = false;
    }

    /**
     * Maps a level from 0 to max-1 onto the stream range. Example: stream max 15, level max 10,
     * level 4 gives 15*5/10 = 7. Values above the stream max are clamped. Level 0 forces 0 and sets
     * volumeMuted, where the formula alone would give 1.
     */
    public void setStreamVolumeLevel(int level) {
        int maxVolume = this.audioManager.getStreamMaxVolume(this.getStreamType());
        // Integer arithmetic. getMaxVolumeLevel must be non-zero, since a zero divisor throws
        // ArithmeticException.
        int volume = maxVolume * (level + 1) / MicrophoneManager.getInstance().getMaxVolumeLevel();
        if (volume > maxVolume) {
            this.audioManager.setStreamVolume(this.getStreamType(), maxVolume, 0);
        } else if (level == 0) {
            this.volumeMuted = true;
            this.audioManager.setStreamVolume(this.getStreamType(), 0, 0);
        } else {
            this.audioManager.setStreamVolume(this.getStreamType(), volume, 0);
        }
        // Read back rather than taken from the computed value, so lastVolume reflects what the
        // system actually applied.
        this.lastVolume = this.audioManager.getStreamVolume(this.getStreamType());
    }

    public int getStreamVolume() {
        return this.audioManager.getStreamVolume(this.getStreamType());
    }

    public int getStreamMaxVolume() {
        return this.audioManager.getStreamMaxVolume(this.getStreamType());
    }

    /**
     * Rotates the record source 1 → 0 → 4 → 7 → 1. With any other source the method changes
     * nothing.
     */
    @Override
    public void cycleSource() {
        if (this.getRecordSource() == 1) {
            this.setRecordSource2(0);
        } else if (this.getRecordSource() == 0) {
            this.setRecordSource2(4);
        } else if (this.getRecordSource() == 4) {
            this.setRecordSource2(7);
        } else if (this.getRecordSource() == 7) {
            this.setRecordSource2(1);
        }
    }

    @Override
    public int getPlayLatencyFactor() {
        return 4;
    }

    /**
     * The buffer is a whole number of 20 ms frames: the AudioParams value at index 22 gives the
     * frame count, and one extra frame is added at the end. Example at 44100 Hz, mono, 16-bit: the
     * frame is 1764 bytes, and a count of 6 gives 10584. If AudioTrack's minimum is 12000 bytes,
     * it is rounded up to 7 frames (12348), and the result is 12348 + 1764 = 14112. Calling this
     * without AudioParams throws NullPointerException.
     */
    @Override
    public int getPlayBufferSize() {
        AudioParams audioParams = AudioParams.inst();
        int frameSize = this.getPlayFrameSize();
        int bufferSize = frameSize * audioParams.getParamsFromIndex(22);
        int minBufferSize = AudioTrack.getMinBufferSize(this.getPlaySampleRateValue(), this.getPlayChannelValue(), this.getPlayEncoding());
        Logger.v(TAG, "playMinSize=" + minBufferSize + "(" + 1000 * minBufferSize / this.getPlaySampleRateValue() / this.getPlayChannelCount() + "ms)");
        if (minBufferSize > bufferSize) {
            Logger.e(TAG, "[audio]audio track minSize >= 120ms, actualSize=" + minBufferSize);
            // Ceiling division: adds one frame when the minimum is not an exact multiple of the
            // frame size.
            bufferSize = ((minBufferSize % frameSize == 0 ? 0 : 1) + minBufferSize / frameSize) * frameSize;
        }
        return bufferSize + this.getPlayFrameSize();
    }

    /**
     * Bytes per 20 ms. Example: 16000 Hz × 20 × 2 bytes × 1 channel / 1000 = 640.
     */
    @Override
    public int getPlayFrameSize() {
        return this.getPlaySampleRateValue() * 20 * this.getPlayBits() * this.getPlayChannelCount() / 1000;
    }

    /**
     * Converts the play device code into the AudioParams out-route code: speaker 0→1, earphone
     * 1→0, wired 2 or 3→3, SCO 4→2, A2DP 5→4. For -1 or any other code no call is made.
     */
    private void applyRouteChange(RouteSnapshot route) {
        AudioParams audioParams = AudioParams.inst();
        if (audioParams != null) {
            switch (route.streamType) {
                case 0: {
                    audioParams.changeAudioOutRoute(1);
                    break;
                }
                case 1: {
                    audioParams.changeAudioOutRoute(0);
                    break;
                }
                case 2:
                case 3: {
                    audioParams.changeAudioOutRoute(3);
                    break;
                }
                case 4: {
                    audioParams.changeAudioOutRoute(2);
                    break;
                }
                case 5: {
                    audioParams.changeAudioOutRoute(4);
                }
            }
        }
    }

    /**
     * Writes one "sdk_check" line per setting through YYMedia.writeLog, giving the current value
     * and a second value computed from app type, karaoke flags, model profile and device. For
     * example, the PlaySampleRate line pairs the current rate with 44.1 kHz for GroupBroadcast or
     * karaoke, or else 8 kHz on SCO and 16 kHz elsewhere. It returns early without AudioParams or
     * AudioManager.
     */
    private void logSdkCheck() {
        String string;
        int n;
        AudioParams audioParams = AudioParams.inst();
        if (audioParams == null || this.audioManager == null) {
            return;
        }
        YYMedia.writeLog("sdk_check, mode, " + this.audioManager.getMode() + ", 0");
        String karaokeRole = this.karaokeHost ? "Host" : (this.karaokeAudience ? "Audience" : "None");
        YYMedia.writeLog("sdk_check, Karaoke, " + karaokeRole + ", None");
        YYMedia.writeLog("sdk_check, ResetRecorder, " + (ModelAudioProfiles.shouldResetRecorderOnAudioTrack() ? 1 : 0) + ", 0");
        YYMedia.writeLog("sdk_check, BluetoothSco, " + (this.audioManager.isBluetoothScoOn() ? 1 : 0) + ", 0");
        YYMedia.writeLog("sdk_check, OpenSLPlay, " + audioParams.isUsingOpenslPlay() + ", False");
        YYMedia.writeLog("sdk_check, PlayDevice, " + AudioDeviceManagerLive.describePlayDevice(this.playDevice) + ", " + AudioDeviceManagerLive.describePlayDevice(this.appType == AppType.RealTime1v1 ? 1 : 0));
        YYMedia.writeLog("sdk_check, PlayStream, " + AudioDeviceManagerLive.describePlayStream(this.playStream) + ", " + AudioDeviceManagerLive.describePlayStream(this.appType == AppType.GroupBroadcast ? 3 : 0));
        YYMedia.writeLog("sdk_check, PlayChannel, " + AudioDeviceManagerLive.describePlayChannel(this.playChannel) + ", " + AudioDeviceManagerLive.describePlayChannel(ModelAudioProfiles.shouldUseStereo() ? 12 : 4));
        YYMedia.writeLog("sdk_check, PlaySampleRate, " + AudioDeviceManagerLive.describePlaySampleRate(this.playSampleRate) + ", " + AudioDeviceManagerLive.describePlaySampleRate(this.appType != AppType.GroupBroadcast && !this.karaokeAudience && !this.karaokeHost ? (this.playDevice == 4 ? 8000 : 16000) : 44100));
        string = AudioDeviceManagerLive.describeRecordDevice(this.recordDevice);
        n = 5;
        YYMedia.writeLog("sdk_check, RecordDevice, " + string + ", " + AudioDeviceManagerLive.describeRecordDevice(n));
        YYMedia.writeLog("sdk_check, RecordSource, " + AudioDeviceManagerLive.describeRecordSource(this.recordSource) + ", " + AudioDeviceManagerLive.describeRecordSource(0));
        YYMedia.writeLog("sdk_check, RecordChannel, " + AudioDeviceManagerLive.describeRecordChannel(this.recordChannel) + ", " + AudioDeviceManagerLive.describeRecordChannel(16));
        n = this.appType == AppType.GroupBroadcast ? 44100 : (this.recordDevice == 4 ? 8000 : 16000);
        YYMedia.writeLog("sdk_check, RecordSampleRate, " + AudioDeviceManagerLive.describeRecordSampleRate(this.recordSampleRate) + ", " + AudioDeviceManagerLive.describeRecordSampleRate(n));
    }

    /**
     * Called when recorded audio is all zero. It falls back to the default mode through
     * setAudioMode, so the change can still be deferred by the start order.
     */
    @Override
    public void onRecordSilent() {
        int defaultMode = this.getDefaultAudioMode();
        Logger.w(TAG, "Record all zero, switch mode to default mode:" + defaultMode);
        this.setAudioMode(defaultMode);
    }

    @Override
    public void setRecorderCallback(YYMedia.MediaReadyListener mediaReadyListener) {
        this.recorderCallback = mediaReadyListener;
    }

    /**
     * While focusLock is true, status 912 is reported as 919, scoRequested is set and
     * DelayedRecorderReset is posted to the main thread after 10 s. The monitor is this manager,
     * which DelayedRecorderReset also holds while it clears the flags.
     */
    @Override
    public void notifyRecorderStatus(int status) {
        Logger.v(TAG, "notifyAudioRecorderStatus state=" + status);
        Object lock = this;
        synchronized (lock) {
            if (this.focusLock && status == 912) {
                this.scoRequested = true;
                this.mainHandler.postDelayed(new DelayedRecorderReset(this), 10000L);
                status = 919;
            }
        }
        // Statuses other than a rewritten 912 pass through unchanged. Without a registered
        // callback the status is only logged.
        if (this.recorderCallback != null) {
            this.recorderCallback.onMediaReady(status);
        }
    }

    /**
     * Pairs are processed up to the shorter array. Key 133 is also decoded into flags before being
     * stored, and duplicates are decoded in order, so the last one wins in both places.
     */
    @Override
    public void setParams(int[] keys, int[] values) {
        for (int i = 0; i < keys.length && i < values.length; ++i) {
            if (keys[i] == 133) {
                this.applyRecordSourceFlags(values[i]);
            }
            this.paramMap.put(keys[i], values[i]);
        }
    }

    // Each decimal digit of the value selects one preset; a zero digit keeps the current one.
    private void applyRecordSourceFlags(int value) {
        // A negative value clears only flagF and flagG and skips every digit below.
        if (value < 0) {
            this.flagF = false;
            this.flagG = false;
            return;
        }
        int unitsDigit = value % 10;
        switch (unitsDigit) {
            case 1: {
                this.flagG = true;
                this.flagF = false;
                this.flagI = true;
                break;
            }
            case 2: {
                this.flagG = false;
                this.flagF = true;
                this.flagI = true;
                break;
            }
            case 3: {
                this.flagG = true;
                this.flagF = true;
                this.flagI = true;
                break;
            }
            case 4: {
                this.flagG = false;
                this.flagF = false;
                this.flagI = true;
                break;
            }
            case 5: {
                this.flagG = true;
                this.flagF = false;
                this.flagI = false;
                break;
            }
            case 6: {
                this.flagG = false;
                this.flagF = true;
                this.flagI = false;
                break;
            }
            case 7: {
                this.flagG = true;
                this.flagF = true;
                this.flagI = false;
                break;
            }
            case 8: {
                this.flagG = false;
                this.flagF = false;
                this.flagI = false;
                break;
            }
            // Digit 9 also clears flagH, which turns off the A2DP branches in both broadcast
            // selectors. No digit sets flagH back to true.
            case 9: {
                this.flagG = false;
                this.flagF = false;
                this.flagI = false;
                this.flagH = false;
            }
        }
        // The tens digit sets the voiceMode pair used below SDK 21. Cases 1 to 9 cover every
        // non-zero digit.
        int inTens = value / 10;
        int tensDigit = inTens % 10;
        switch (tensDigit) {
            case 1: {
                this.voiceModeHeld = 0;
                this.voiceModeFree = 0;
                break;
            }
            case 2: {
                this.voiceModeHeld = 2;
                this.voiceModeFree = 0;
                break;
            }
            case 3: {
                this.voiceModeHeld = 3;
                this.voiceModeFree = 0;
                break;
            }
            case 4: {
                this.voiceModeHeld = 0;
                this.voiceModeFree = 2;
                break;
            }
            case 5: {
                this.voiceModeHeld = 2;
                this.voiceModeFree = 2;
                break;
            }
            case 6: {
                this.voiceModeHeld = 3;
                this.voiceModeFree = 2;
                break;
            }
            case 7: {
                this.voiceModeHeld = 0;
                this.voiceModeFree = 3;
                break;
            }
            case 8: {
                this.voiceModeHeld = 2;
                this.voiceModeFree = 3;
                break;
            }
            case 9: {
                this.voiceModeHeld = 3;
                this.voiceModeFree = 3;
            }
        }
        // Only hundreds digits 1, 3, 4 and 7 change the sdkMode pair. Digits beyond the thousands
        // place are ignored.
        int inHundreds = inTens / 10;
        int hundredsDigit = inHundreds % 10;
        switch (hundredsDigit) {
            case 1: {
                this.sdkModeHeld = 0;
                this.sdkModeFree = 0;
                break;
            }
            case 3: {
                this.sdkModeHeld = 3;
                this.sdkModeFree = 0;
                break;
            }
            case 4: {
                this.sdkModeHeld = 3;
                this.sdkModeFree = 3;
                break;
            }
            case 7: {
                this.sdkModeHeld = 0;
                this.sdkModeFree = 3;
            }
        }
        // The thousands digit sets the Alt pair used above legacySdkMax. Only 1, 3, 7 and 9 are
        // recognised.
        int inThousands = inHundreds / 10;
        int thousandsDigit = inThousands % 10;
        switch (thousandsDigit) {
            case 1: {
                this.sdkModeHeldAlt = 0;
                this.sdkModeFreeAlt = 0;
                break;
            }
            case 3: {
                this.sdkModeHeldAlt = 3;
                this.sdkModeFreeAlt = 0;
                break;
            }
            case 7: {
                this.sdkModeHeldAlt = 0;
                this.sdkModeFreeAlt = 3;
                break;
            }
            case 9: {
                this.sdkModeHeldAlt = 3;
                this.sdkModeFreeAlt = 3;
            }
        }
    }

    /**
     * HEADSET_PLUG is a sticky broadcast, so registerReceiver returns the last intent and gives
     * the current headset state at once. AudioParams receives headset status 2 for a headset with
     * mic, 1 without mic, and 0 for none. Any exception in the block results in -1.
     */
    private int registerHeadsetReceiver() {
        int result = 0;
        Logger.i(TAG, "registerHeadsetPlugReceiver()");
        try {
            AudioParams audioParams = AudioParams.inst();
            // A second call while registered does nothing and returns 0.
            if (!this.receiverRegistered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.HEADSET_PLUG");
                Intent intent = this.context.registerReceiver(this.headsetReceiver, intentFilter);
                this.receiverRegistered = true;
                if (intent != null) {
                    this.headsetState = intent.getIntExtra("state", 0);
                    this.micState = intent.getIntExtra("microphone", 0);
                    this.headsetName = intent.getStringExtra("name");
                    if (this.headsetState == 1) {
                        Logger.w(TAG, "Headset \"" + this.headsetName + "\" with" + (this.micState == 1 ? "" : "out") + " mic is already pluged in");
                        if (this.micState == 1) {
                            audioParams.setHeadsetStatus(2);
                        } else {
                            audioParams.setHeadsetStatus(1);
                        }
                    }
                }
                // Covers both an unplugged headset and the case where no sticky intent was
                // returned, in which headsetState keeps its previous value.
                if (this.headsetState != 1) {
                    audioParams.setHeadsetStatus(0);
                    Logger.w(TAG, "No headset detected");
                }
            }
        } catch (Exception exception) {
            Logger.v(TAG, "registerHeadsetPlugReceiver error");
            result = -1;
        }
        return result;
    }

    /**
     * Headset status -1 is reported even when the receiver was never registered. An exception from
     * unregisterReceiver is swallowed and leaves receiverRegistered true, but the cached headset
     * fields are still reset.
     */
    private void unregisterHeadsetReceiver() {
        Logger.i(TAG, "unregisterHeadsetPlugReceiver()");
        AudioParams audioParams = AudioParams.inst();
        if (audioParams != null) {
            audioParams.setHeadsetStatus(-1);
        }
        if (this.receiverRegistered) {
            try {
                this.context.unregisterReceiver(this.headsetReceiver);
                this.receiverRegistered = false;
            } catch (Exception exception) {
            }
            this.headsetState = -1;
            this.micState = -1;
            this.headsetName = "";
        }
    }

    /**
     * Unknown state (-1) counts as no headset.
     */
    public boolean hasWiredHeadset() {
        return this.headsetState > 0;
    }

    public boolean hasWiredMic() {
        return this.micState > 0;
    }

    @Override
    public int preparePlayDevice() {
        Logger.d(TAG, "prepare to open play device");
        return 0;
    }

    @Override
    public void onAudioStarted() {
        if (ModelAudioProfiles.shouldResetRecorderOnAudioTrack()) {
            Logger.w(TAG, "AudioTrack/Opensl started, mark recorder for reset if needed");
            this.markRecorderReset();
        }
    }

    /**
     * A real change reroutes only during karaoke. A repeated value only logs.
     */
    @Override
    public void setMuted(boolean muted) {
        if (this.muteMe != muted) {
            this.muteMe = muted;
            if (this.isKaraokeHost() || this.isKaraokeAudience()) {
                this.changeSpeakerType2();
            }
        }
        Logger.v(TAG, "muteMe: " + muted);
        if (this.isGroupCall() && muted) {
        }
    }

    public boolean isKaraokeHost() {
        return this.karaokeHost;
    }

    public boolean isKaraokeAudience() {
        return this.karaokeAudience;
    }

    @Override
    public void setGroupCall(boolean group) {
        Logger.d(TAG, "setIsGroupCall " + group);
        this.groupCall = group;
    }

    public boolean isGroupCall() {
        return this.groupCall;
    }

    /**
     * Returns the stored type even when setPlayStream2 rejected it, so the result does not prove
     * the stream changed.
     */
    @Override
    public int setSpeakerTypeValue(int speakerType) {
        this.speakerType = speakerType;
        Logger.d(TAG, "Using OpenSL play, change speaker type");
        this.applyOpenslPlay();
        this.changeSpeakerType2();
        return this.speakerType;
    }

    @Override
    public int getSpeakerType() {
        return this.speakerType;
    }

    @Override
    public void setDefaultToBluetooth(boolean defaultToBluetooth) {
        Logger.d(TAG, "setDefaultToBluetooth:" + defaultToBluetooth);
        this.defaultToBluetooth = defaultToBluetooth;
    }

    @Override
    public void enableBluetoothManagement(boolean enable) {
        Logger.d(TAG, "enableBluetoothManagement:" + enable);
        this.bluetoothManaged = enable;
    }

    /**
     * Does no routing itself. It interrupts the switch thread only while that thread sleeps, so a
     * request made during a pass is not queued; the next pass still comes within 2 s.
     */
    @Override
    public void changeSpeakerType2() {
        Logger.i(TAG, "Change speaker type");
        if (!this.started) {
            Logger.w(TAG, "AudioDeviceManagerLive not started.");
        } else {
            SpeakerSwitchThread speakerSwitchThread = this.speakerSwitchThread;
            if (speakerSwitchThread != null) {
                speakerSwitchThread.wakeThread();
            }
        }
    }

    /**
     * Decimal digits of the config give one priority per stage: units for AudioPlay, tens for
     * AudioRecord, hundreds for SetMode. For example, 213 gives 3, 1 and 2. A config of zero or
     * less turns ordering off, and digits above the hundreds place are ignored.
     */
    public void initSpeakerOrder() {
        int orderConfig = SdkEnvironment.CONFIG.startOrderConfig;
        if (orderConfig <= 0) {
            this.orderEnabled = false;
            return;
        }
        this.orderEnabled = true;
        int divisor = 1;
        int stage = 0;
        while (stage < this.streamOrderSlots.length) {
            this.streamOrderSlots[stage] = new StreamPriority(stage, orderConfig / divisor % 10);
            this.streamOrderByType[stage] = this.streamOrderSlots[stage];
            ++stage;
            divisor *= 10;
        }
        // StreamOrderComparator2 decides the rank order. After this loop, order holds each stage's
        // rank instead of its digit, and isModeSwitchPending relies on that.
        Arrays.sort(this.streamOrderSlots, new StreamOrderComparator2(this));
        String message = "Start order: MRP=" + orderConfig + "; ";
        int rank = 0;
        while (rank < this.streamOrderSlots.length) {
            this.streamOrderSlots[rank].order = rank;
            message = message + "[" + rank + "]-" + this.streamOrderNames[this.streamOrderSlots[rank].index] + ", ";
            ++rank;
        }
        Logger.d(TAG, message);
    }

    /**
     * A stage waits only for the stage ranked directly before it, and rank 0 never waits. The
     * result is always false after destroy, in group calls, or with ordering off. stage must be
     * an index from 0 to 2.
     */
    @Override
    public boolean isModeSwitchPending(int stage) {
        if (!this.destroyed && !this.groupCall && this.orderEnabled) {
            int order = this.streamOrderByType[stage].order;
            if (order != 0) {
                return !this.streamOrderSlots[order - 1].finished;
            }
        }
        return false;
    }

    /**
     * Marks a stage finished through its stage index, which the shared objects make visible by
     * rank too. It logs only on the first finish, does nothing with ordering off, and stage must
     * be 0 to 2.
     */
    public void markStartOrder(int stage) {
        if (this.orderEnabled) {
            boolean wasFinished = this.streamOrderByType[stage].finished;
            this.streamOrderByType[stage].finished = true;
            if (!wasFinished) {
                String message = "Start order: ";
                int rank = 0;
                while (rank < this.streamOrderSlots.length) {
                    int index = this.streamOrderSlots[rank].index;
                    message = message + this.streamOrderNames[index] + (this.streamOrderByType[index].finished ? "[finished]," : "[pending],");
                    ++rank;
                }
                Logger.d(TAG, message);
            }
        }
    }

    /**
     * When the SetMode stage must still wait, or the helper is running (state 1), the mode is not
     * applied here. With the helper idle it starts the helper with this mode. Otherwise the
     * request is dropped after logging, and a running helper applies the mode it was started with.
     * The first mode that does go through marks stage 2 finished.
     */
    private void setAudioMode(int mode) {
        if (this.isModeSwitchPending(2) || this.firstSetModeThread.getModeState() == 1) {
            if (this.firstSetModeThread.getModeState() == 0) {
                Logger.d(TAG, "First set mode thread started");
                this.firstSetModeThread.startFirstSetMode(mode);
            } else {
                Logger.d(TAG, "set mode pended");
            }
            return;
        }
        if (this.audioManager != null) {
            int prevMode = this.audioManager.getMode();
            if (prevMode != mode) {
                this.audioManager.setMode(mode);
            }
            if (!this.modeSet) {
                this.modeSet = true;
                Logger.d(TAG, "First setMode: prevMode:" + prevMode + ", currMode:" + this.audioManager.getMode());
                this.markStartOrder(2);
            } else {
                Logger.d(TAG, "setMode: prevMode:" + prevMode + ", currMode:" + this.audioManager.getMode());
            }
        }
    }

    @Override
    @TargetApi(value = 11)
    public void onAudioModeChanged(boolean changed) {
    }

    /**
     * Group calls pick the Held pair when karaokeLive, else the Free pair, then choose by SDK
     * level. Example with the initial values: not live on SDK 23 gives sdkModeFreeAlt = 3, and on
     * SDK 19 gives voiceModeFree = 2. Outside group calls the result is 2 below SDK 21 and 3
     * otherwise.
     */
    @TargetApi(value = 11)
    private int getCallAudioMode() {
        int mode = 3;
        if (this.isGroupCall()) {
            mode = this.karaokeLive ? (Build.VERSION.SDK_INT < 21 ? this.voiceModeHeld : (Build.VERSION.SDK_INT <= legacySdkMax ? this.sdkModeHeld : this.sdkModeHeldAlt)) : (Build.VERSION.SDK_INT < 21 ? this.voiceModeFree : (Build.VERSION.SDK_INT <= legacySdkMax ? this.sdkModeFree : this.sdkModeFreeAlt));
        } else if (Build.VERSION.SDK_INT < 21) {
            mode = 2;
        } else if (Build.VERSION.SDK_INT <= legacySdkMax) {
        }
        return mode;
    }

    private int getKaraokeStream() {
        return this.karaokeStream;
    }

    private int getPlayStreamFallback() {
        return this.playStreamFallback;
    }

    /**
     * Used as the audio mode on A2DP. A group call that is not karaokeLive gets broadcastStream,
     * every other case gets 0, and with broadcastStream at 0 both give 0.
     */
    @TargetApi(value = 11)
    private int getBroadcastStream() {
        int n = this.isGroupCall() && !this.karaokeLive ? this.broadcastStream : 0;
        return n;
    }

    /**
     * The result becomes RouteSnapshot.sourceType and then recordSource. SCO (4) uses
     * karaokeStream. Other devices map the model mic type 1→1, 2→4, 3→7, and any other type to 0.
     */
    private int pickPlayStream(int device) {
        int source = 4;
        if (device == 4) {
            return this.getKaraokeStream();
        }
        switch (ModelAudioProfiles.getMicTypeSetting(device)) {
            case 1: {
                source = 1;
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                source = 7;
                break;
            }
            default: {
                source = 0;
            }
        }
        return source;
    }

    /**
     * Same mapping as pickPlayStream, used by the broadcast selectors.
     */
    private int pickPlayStreamAlt(int device) {
        int source = 4;
        if (device == 4) {
            return this.getKaraokeStream();
        }
        switch (ModelAudioProfiles.getMicTypeSetting(device)) {
            case 1: {
                source = 1;
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                source = 7;
                break;
            }
            default: {
                source = 0;
            }
        }
        return source;
    }

    /**
     * The result becomes bufferBits and then recordChannel: 12 is CHANNEL_IN_STEREO and 16 is
     * CHANNEL_IN_MONO. SCO is always mono.
     */
    private int getBufferBits(int device) {
        return device != 4 && ModelAudioProfiles.getMicSourceSetting(device) > 0 ? 12 : 16;
    }

    private int getBufferBitsAlt(int device) {
        return device != 4 && ModelAudioProfiles.getMicSourceSetting(device) > 0 ? 12 : 16;
    }

    /**
     * Maps a play device code to the stream it uses. Speaker, earphone and wired use 3 when the
     * model's matching AEC setting holds, else 0. SCO uses playStreamFallback, A2DP always uses 3,
     * and -1 or unknown codes use 0.
     */
    private int getPlayVolumeMode(int device) {
        int stream = 3;
        switch (device) {
            case 0: {
                stream = ModelAudioProfiles.shouldUseAecSetting1() ? stream : 0;
                break;
            }
            case 1: {
                stream = ModelAudioProfiles.shouldUseAecSetting2() ? stream : 0;
                break;
            }
            case 2:
            case 3: {
                stream = ModelAudioProfiles.shouldUseAecSetting3() ? stream : 0;
                break;
            }
            case 4: {
                stream = this.getPlayStreamFallback();
                break;
            }
            case 5: {
                break;
            }
            default: {
                stream = 0;
            }
        }
        return stream;
    }

    /**
     * SCO and A2DP stay mono (4). Other devices use stereo (12) only when the model profile asks
     * for it.
     */
    private int getPlayChannelMode(int device) {
        int channel = 4;
        switch (device) {
            case 4:
            case 5: {
                break;
            }
            default: {
                channel = ModelAudioProfiles.shouldUseStereo() ? 12 : 4;
            }
        }
        return channel;
    }

    private int getPlayChannelModeAlt(int device) {
        int channel = 4;
        switch (device) {
            case 4:
            case 5: {
                break;
            }
            default: {
                channel = ModelAudioProfiles.shouldUseStereo() ? 12 : 4;
            }
        }
        return channel;
    }

    /**
     * SCO playback is controlled through stream 6 (STREAM_BLUETOOTH_SCO). For other devices the
     * chosen stream passes through, and the result becomes the volume stream saved as streamType.
     */
    private int resolvePlayStream(int device, int playStream) {
        int stream = playStream;
        switch (device) {
            case 4: {
                stream = 6;
            }
        }
        return stream;
    }

    /**
     * Only a SCO record device uses the call mode. Every other record device uses
     * getDefaultAudioMode.
     */
    private int getAudioModeFor(int device) {
        int mode;
        switch (device) {
            case 4: {
                mode = this.getCallAudioMode();
                break;
            }
            default: {
                mode = this.getDefaultAudioMode();
            }
        }
        return mode;
    }

    /**
     * These two differ only in caller: the record rate keys on the record device and the Alt
     * version on the play device. Both give 8 kHz for SCO and 16 kHz otherwise.
     */
    private int getPlaySampleRate(int device) {
        int sampleRate;
        switch (device) {
            case 4: {
                sampleRate = 8000;
                break;
            }
            default: {
                sampleRate = 16000;
            }
        }
        return sampleRate;
    }

    private int getPlaySampleRateAlt(int device) {
        int sampleRate;
        switch (device) {
            case 4: {
                sampleRate = 8000;
                break;
            }
            default: {
                sampleRate = 16000;
            }
        }
        return sampleRate;
    }

    private int getPlaySampleRateForRoute(int device) {
        int sampleRate;
        switch (device) {
            case 4: {
                sampleRate = 8000;
                break;
            }
            default: {
                // && binds tighter than ||, so this reads host || (audience && !live). A karaoke
                // host on a non-SCO device always gets 44.1 kHz.
                sampleRate = this.karaokeHost || this.karaokeAudience && !this.karaokeLive ? 44100 : 16000;
            }
        }
        return sampleRate;
    }

    /**
     * deviceType becomes recordDevice, sourceType becomes recordSource, sampleRate becomes
     * recordSampleRate and bufferBits becomes recordChannel, all under modeLock.
     */
    private void saveRecordState(RouteSnapshot routeSnapshot) {
        Object lock = this.modeLock;
        synchronized (lock) {
            this.recordDevice = routeSnapshot.deviceType;
            this.recordSource = routeSnapshot.sourceType;
            this.recordSampleRate = routeSnapshot.sampleRate;
            this.recordChannel = routeSnapshot.bufferBits;
        }
    }

    /**
     * streamType becomes playDevice, volumeStream becomes playStream, sampleRateAlt becomes
     * playSampleRate, channelConfig becomes playChannel and volumeFlag becomes streamType, all
     * under routeLock.
     */
    private void savePlayState(RouteSnapshot routeSnapshot) {
        Object lock = this.routeLock;
        synchronized (lock) {
            this.playDevice = routeSnapshot.streamType;
            this.playStream = routeSnapshot.volumeStream;
            this.playSampleRate = routeSnapshot.sampleRateAlt;
            this.playChannel = routeSnapshot.channelConfig;
            this.streamType = routeSnapshot.volumeFlag;
        }
    }

    /**
     * Neither comparison looks at audioMode, and the play one also skips volumeFlag. A route that
     * differs only in mode is therefore never applied by SpeakerSwitchThread.
     */
    private boolean isPlayStateChanged(RouteSnapshot oldRoute, RouteSnapshot newRoute) {
        return oldRoute.streamType != newRoute.streamType || oldRoute.volumeStream != newRoute.volumeStream || oldRoute.sampleRateAlt != newRoute.sampleRateAlt || oldRoute.channelConfig != newRoute.channelConfig;
    }

    private boolean isRecordStateChanged(RouteSnapshot oldRoute, RouteSnapshot newRoute) {
        return oldRoute.deviceType != newRoute.deviceType || oldRoute.sourceType != newRoute.sourceType || oldRoute.sampleRate != newRoute.sampleRate || oldRoute.bufferBits != newRoute.bufferBits;
    }

    /**
     * Both take play device codes. Wired, A2DP and SCO count as call devices, speaker and earphone
     * as player devices, and -1 as neither.
     */
    private boolean isCallMode(int device) {
        return device == 3 || device == 2 || device == 5 || device == 4;
    }

    private boolean isPlayerMode(int device) {
        return device == 1 || device == 0;
    }

    /**
     * Play changes go first: volume carry-over, mode, speakerphone, saving the play state, the
     * out-route notice, the OpenSL stream type and the check log. Record state is saved next. A
     * mode difference is passed to setAudioMode last, so the first mode change still marks the
     * SetMode stage.
     */
    private void applyRouteChanges(RouteSnapshot oldRoute, RouteSnapshot newRoute) {
        boolean playChanged = this.isPlayStateChanged(oldRoute, newRoute);
        if (playChanged) {
            // Skipped on the first apply (old play device -1) and when the stream is the same.
            // Example: old volume 5 of 7 and new maximum 15 give 10, since 5/7 × 15 = 10.7
            // truncated.
            if (oldRoute.streamType != -1 && oldRoute.volumeStream != newRoute.volumeStream) {
                // Carry the relative volume over to the new stream.
                int scaledVolume = (int)(1.0f * (float)this.audioManager.getStreamVolume(oldRoute.volumeFlag) / (float)this.audioManager.getStreamMaxVolume(oldRoute.volumeFlag) * (float)this.audioManager.getStreamMaxVolume(newRoute.volumeFlag));
                // A relative volume of zero still becomes 1, so the new stream never starts
                // silent.
                int volume = scaledVolume <= 0 ? 1 : scaledVolume;
                AudioParams.inst().resetExtraVol();
                this.audioManager.setStreamVolume(newRoute.volumeFlag, volume, 0);
            }
            // This direct setMode call is not subject to the start-order check in setAudioMode.
            if (this.audioManager.getMode() != newRoute.audioMode) {
                this.audioManager.setMode(newRoute.audioMode);
            }
            // The speakerphone is on exactly when the play device is the speaker (0). A play
            // device of -1 turns it off.
            if (newRoute.streamType == 0 != this.audioManager.isSpeakerphoneOn()) {
                boolean speakerphoneOn = newRoute.streamType == 0;
                this.audioManager.setSpeakerphoneOn(speakerphoneOn);
            }
            this.savePlayState(newRoute);
            if (oldRoute.streamType != newRoute.streamType) {
                this.applyRouteChange(newRoute);
            }
            // OpenSL gets 3 when the music stream is in use and 0 for any other stream.
            AudioParams.inst().setOpenslStreamType(this.getPlayStream() != 3 ? 0 : 3);
            this.logSdkCheck();
        }
        boolean recordChanged = this.isRecordStateChanged(oldRoute, newRoute);
        if (recordChanged) {
            this.saveRecordState(newRoute);
        }
        // Checked even when neither play nor record state changed.
        if (oldRoute.audioMode != newRoute.audioMode) {
            this.setAudioMode(newRoute.audioMode);
        }
    }

    /**
     * When the speakerphone is on, both devices are speaker (0). Otherwise the order is wired
     * headset with mic, then SCO if allowSco is set and a headset is connected, then the earphone
     * mic. With that mic, playback goes to a wired set without mic if present, else the earphone.
     * The thread passes allowSco false to fall back after a failed SCO start.
     */
    private RouteSnapshot selectDefaultRoute(RouteSnapshot routeSnapshot, boolean allowSco) {
        if (!this.audioManager.isSpeakerphoneOn()) {
            if (this.hasWiredHeadset() && this.hasWiredMic()) {
                routeSnapshot.deviceType = 2;
                routeSnapshot.streamType = 2;
            } else if (allowSco && this.bluetoothScoController != null && this.bluetoothScoController.isHeadsetConnected()) {
                routeSnapshot.deviceType = 4;
                routeSnapshot.streamType = 4;
            } else {
                routeSnapshot.deviceType = 1;
                if (this.hasWiredHeadset()) {
                    routeSnapshot.streamType = 3;
                } else {
                    routeSnapshot.streamType = 1;
                }
            }
        } else {
            routeSnapshot.deviceType = 0;
            routeSnapshot.streamType = 0;
        }
        // Record fields (mode, source, rate, channel) derive from deviceType, and play fields
        // derive from streamType.
        routeSnapshot.audioMode = this.getAudioModeFor(routeSnapshot.deviceType);
        routeSnapshot.sourceType = this.pickPlayStream(routeSnapshot.deviceType);
        routeSnapshot.volumeStream = this.getPlayVolumeMode(routeSnapshot.streamType);
        routeSnapshot.sampleRate = this.getPlaySampleRate(routeSnapshot.deviceType);
        routeSnapshot.sampleRateAlt = this.getPlaySampleRateAlt(routeSnapshot.streamType);
        routeSnapshot.bufferBits = this.getBufferBits(routeSnapshot.deviceType);
        routeSnapshot.channelConfig = this.getPlayChannelMode(routeSnapshot.streamType);
        routeSnapshot.volumeFlag = this.resolvePlayStream(routeSnapshot.streamType, routeSnapshot.volumeStream);
        return routeSnapshot;
    }

    /**
     * Device choice is the same as in selectDefaultRoute. Only the play rate differs: it comes
     * from getPlaySampleRateForRoute, which gives 44.1 kHz in karaoke.
     */
    private RouteSnapshot selectMultiConferenceRoute(RouteSnapshot routeSnapshot, boolean allowSco) {
        if (!this.audioManager.isSpeakerphoneOn()) {
            if (this.hasWiredHeadset() && this.hasWiredMic()) {
                routeSnapshot.deviceType = 2;
                routeSnapshot.streamType = 2;
            } else if (allowSco && this.bluetoothScoController != null && this.bluetoothScoController.isHeadsetConnected()) {
                routeSnapshot.deviceType = 4;
                routeSnapshot.streamType = 4;
            } else {
                routeSnapshot.deviceType = 1;
                if (this.hasWiredHeadset()) {
                    routeSnapshot.streamType = 3;
                } else {
                    routeSnapshot.streamType = 1;
                }
            }
        } else {
            routeSnapshot.deviceType = 0;
            routeSnapshot.streamType = 0;
        }
        routeSnapshot.audioMode = this.getAudioModeFor(routeSnapshot.deviceType);
        routeSnapshot.sourceType = this.pickPlayStream(routeSnapshot.deviceType);
        routeSnapshot.volumeStream = this.getPlayVolumeMode(routeSnapshot.streamType);
        routeSnapshot.sampleRate = this.getPlaySampleRate(routeSnapshot.deviceType);
        routeSnapshot.sampleRateAlt = this.getPlaySampleRateForRoute(routeSnapshot.streamType);
        routeSnapshot.bufferBits = this.getBufferBits(routeSnapshot.deviceType);
        routeSnapshot.channelConfig = this.getPlayChannelMode(routeSnapshot.streamType);
        routeSnapshot.volumeFlag = this.resolvePlayStream(routeSnapshot.streamType, routeSnapshot.volumeStream);
        return routeSnapshot;
    }

    /**
     * Identical in every field to selectMultiConferenceRoute.
     */
    private RouteSnapshot selectGroupInteractiveRoute(RouteSnapshot routeSnapshot, boolean allowSco) {
        if (!this.audioManager.isSpeakerphoneOn()) {
            if (this.hasWiredHeadset() && this.hasWiredMic()) {
                routeSnapshot.deviceType = 2;
                routeSnapshot.streamType = 2;
            } else if (allowSco && this.bluetoothScoController != null && this.bluetoothScoController.isHeadsetConnected()) {
                routeSnapshot.deviceType = 4;
                routeSnapshot.streamType = 4;
            } else {
                routeSnapshot.deviceType = 1;
                if (this.hasWiredHeadset()) {
                    routeSnapshot.streamType = 3;
                } else {
                    routeSnapshot.streamType = 1;
                }
            }
        } else {
            routeSnapshot.deviceType = 0;
            routeSnapshot.streamType = 0;
        }
        routeSnapshot.audioMode = this.getAudioModeFor(routeSnapshot.deviceType);
        routeSnapshot.sourceType = this.pickPlayStream(routeSnapshot.deviceType);
        routeSnapshot.volumeStream = this.getPlayVolumeMode(routeSnapshot.streamType);
        routeSnapshot.sampleRate = this.getPlaySampleRate(routeSnapshot.deviceType);
        routeSnapshot.sampleRateAlt = this.getPlaySampleRateForRoute(routeSnapshot.streamType);
        routeSnapshot.bufferBits = this.getBufferBits(routeSnapshot.deviceType);
        routeSnapshot.channelConfig = this.getPlayChannelMode(routeSnapshot.streamType);
        routeSnapshot.volumeFlag = this.resolvePlayStream(routeSnapshot.streamType, routeSnapshot.volumeStream);
        return routeSnapshot;
    }

    /**
     * When not interactive there is no record device (-1), and recording uses source 0 at 44100.
     * Playback prefers wired with mic, then A2DP (when flagH allows), then SCO, then wired without
     * mic, then speaker. fieldsSet stays true when a branch filled the play fields itself;
     * otherwise the normal-mode (0) defaults below apply.
     */
    private RouteSnapshot selectGroupBroadcastRoute(RouteSnapshot routeSnapshot, boolean allowSco) {
        boolean fieldsSet = true;
        if (!this.interactiveMode) {
            routeSnapshot.deviceType = -1;
            if (this.hasWiredHeadset() && this.hasWiredMic()) {
                routeSnapshot.streamType = 2;
                fieldsSet = false;
            } else if (this.flagH && this.bluetoothScoController != null && this.bluetoothScoController.isA2dpConnected()) {
                routeSnapshot.streamType = 5;
                routeSnapshot.audioMode = this.getBroadcastStream();
                routeSnapshot.volumeStream = 3;
                routeSnapshot.sampleRateAlt = 44100;
                routeSnapshot.channelConfig = 4;
                routeSnapshot.volumeFlag = 3;
            } else if (allowSco && this.bluetoothScoController != null && this.bluetoothScoController.isHeadsetConnected()) {
                routeSnapshot.streamType = 4;
                routeSnapshot.audioMode = this.getCallAudioMode();
                routeSnapshot.volumeStream = this.getPlayStreamFallback();
                routeSnapshot.sampleRateAlt = 8000;
                routeSnapshot.channelConfig = 4;
                routeSnapshot.volumeFlag = 6;
            } else if (this.hasWiredHeadset()) {
                routeSnapshot.streamType = 3;
                fieldsSet = false;
            } else {
                routeSnapshot.streamType = 0;
                fieldsSet = false;
            }
            // Wired or speaker play uses normal mode (0), 44.1 kHz, and the stream from
            // getPlayVolumeMode as the volume stream.
            if (!fieldsSet) {
                routeSnapshot.audioMode = 0;
                routeSnapshot.volumeStream = this.getPlayVolumeMode(routeSnapshot.streamType);
                routeSnapshot.sampleRateAlt = 44100;
                routeSnapshot.channelConfig = this.getPlayChannelModeAlt(routeSnapshot.streamType);
                routeSnapshot.volumeFlag = routeSnapshot.volumeStream;
            }
            // Applied after the play fields are computed, so only the device becomes -1.
            // applyRouteChanges then turns the speakerphone off and sends no out-route code.
            if (this.muteRecorder) {
                routeSnapshot.streamType = -1;
            }
            routeSnapshot.sourceType = 0;
            routeSnapshot.sampleRate = 44100;
            routeSnapshot.bufferBits = this.getBufferBitsAlt(routeSnapshot.deviceType);
        } else {
            if (this.hasWiredHeadset() && this.hasWiredMic()) {
                routeSnapshot.streamType = 2;
                routeSnapshot.deviceType = 2;
                fieldsSet = false;
            } else if (allowSco && this.bluetoothScoController != null && this.bluetoothScoController.isHeadsetConnected()) {
                routeSnapshot.deviceType = 4;
                routeSnapshot.streamType = 4;
                routeSnapshot.audioMode = this.getCallAudioMode();
                routeSnapshot.sourceType = this.getKaraokeStream();
                routeSnapshot.sampleRate = 8000;
                routeSnapshot.bufferBits = this.getBufferBitsAlt(routeSnapshot.deviceType);
            } else if (this.hasWiredHeadset()) {
                routeSnapshot.streamType = 3;
                routeSnapshot.deviceType = 1;
                fieldsSet = false;
            } else {
                routeSnapshot.streamType = 0;
                routeSnapshot.deviceType = 0;
                fieldsSet = false;
            }
            if (!fieldsSet) {
                routeSnapshot.audioMode = 0;
                routeSnapshot.sourceType = 0;
                routeSnapshot.sampleRate = 44100;
                routeSnapshot.sourceType = this.pickPlayStreamAlt(routeSnapshot.deviceType);
                routeSnapshot.bufferBits = this.getBufferBitsAlt(routeSnapshot.deviceType);
            }
            // Overwrites the play fields for every branch, including SCO.
            routeSnapshot.volumeStream = this.getPlayVolumeMode(routeSnapshot.streamType);
            routeSnapshot.sampleRateAlt = 44100;
            routeSnapshot.channelConfig = this.getPlayChannelModeAlt(routeSnapshot.streamType);
            routeSnapshot.volumeFlag = routeSnapshot.volumeStream;
        }
        return routeSnapshot;
    }

    /**
     * Here SCO comes before A2DP, unlike the non-interactive broadcast path. The A2DP branch fills
     * only play fields, so deviceType and the record fields keep whatever the snapshot already
     * held. The switch thread reuses one candidate object, so these are the values from the
     * previous pass.
     */
    private RouteSnapshot selectBroadcastInteractiveRoute(RouteSnapshot routeSnapshot, boolean allowSco) {
        boolean fieldsSet = true;
        if (this.hasWiredHeadset() && this.hasWiredMic()) {
            routeSnapshot.streamType = 2;
            routeSnapshot.deviceType = 2;
            fieldsSet = false;
        } else if (allowSco && this.bluetoothScoController != null && this.bluetoothScoController.isHeadsetConnected()) {
            routeSnapshot.streamType = 4;
            routeSnapshot.deviceType = 4;
            routeSnapshot.audioMode = this.getCallAudioMode();
            routeSnapshot.volumeStream = this.getPlayStreamFallback();
            routeSnapshot.sampleRateAlt = 8000;
            routeSnapshot.channelConfig = 4;
            routeSnapshot.volumeFlag = 6;
            routeSnapshot.sourceType = this.getKaraokeStream();
            routeSnapshot.sampleRate = 8000;
            routeSnapshot.bufferBits = 16;
        } else if (this.flagH && this.bluetoothScoController != null && this.bluetoothScoController.isA2dpConnected()) {
            routeSnapshot.streamType = 5;
            routeSnapshot.audioMode = this.getBroadcastStream();
            routeSnapshot.volumeStream = 3;
            routeSnapshot.sampleRateAlt = 44100;
            routeSnapshot.channelConfig = 4;
            routeSnapshot.volumeFlag = 3;
        } else if (this.hasWiredHeadset()) {
            routeSnapshot.streamType = 3;
            routeSnapshot.deviceType = 1;
            fieldsSet = false;
        } else {
            routeSnapshot.streamType = 0;
            routeSnapshot.deviceType = 0;
            fieldsSet = false;
        }
        // Wired and speaker record from source 0 at 44.1 kHz and play at 44.1 kHz in normal mode.
        if (!fieldsSet) {
            routeSnapshot.audioMode = 0;
            routeSnapshot.volumeStream = this.getPlayVolumeMode(routeSnapshot.streamType);
            routeSnapshot.sampleRateAlt = 44100;
            routeSnapshot.channelConfig = this.getPlayChannelModeAlt(routeSnapshot.streamType);
            routeSnapshot.sourceType = 0;
            routeSnapshot.sampleRate = 44100;
            routeSnapshot.bufferBits = this.getBufferBitsAlt(routeSnapshot.deviceType);
            routeSnapshot.volumeFlag = routeSnapshot.volumeStream;
        }
        if (this.muteRecorder) {
            routeSnapshot.streamType = -1;
        }
        return routeSnapshot;
    }

    /**
     * Fills the given snapshot in place. GroupBroadcast switches to the interactive selector when
     * interactiveEnabled is set or the remote role is BroadcasterInteractive, and any type without
     * its own case uses selectDefaultRoute.
     */
    private void selectRoute(RouteSnapshot routeSnapshot, boolean allowSco) {
        switch (this.appType) {
            case GroupBroadcast: {
                if (!this.interactiveEnabled && this.remoteRole != PlayerRole.BroadcasterInteractive) {
                    this.selectGroupBroadcastRoute(routeSnapshot, allowSco);
                    break;
                }
                this.selectBroadcastInteractiveRoute(routeSnapshot, allowSco);
                break;
            }
            case MultiConference: {
                this.selectMultiConferenceRoute(routeSnapshot, allowSco);
                break;
            }
            case GroupInteractive: {
                this.selectGroupInteractiveRoute(routeSnapshot, allowSco);
                break;
            }
            default: {
                this.selectDefaultRoute(routeSnapshot, allowSco);
            }
        }
    }

    /**
     * Computes a full route to seed rates, streams and channels, then sets both devices to -1
     * before saving. Until the switch thread applies a route, the describe methods therefore
     * report "None".
     */
    private void initRoutes(AppType appType) {
        RouteSnapshot routeSnapshot = new RouteSnapshot();
        switch (appType) {
            case GroupBroadcast: {
                this.selectGroupBroadcastRoute(routeSnapshot, true);
                break;
            }
            case MultiConference: {
                this.selectMultiConferenceRoute(routeSnapshot, true);
                break;
            }
            case GroupInteractive: {
                this.selectGroupInteractiveRoute(routeSnapshot, true);
                break;
            }
            case Unknown:
            case RealTime1v1: {
                this.selectDefaultRoute(routeSnapshot, true);
            }
        }
        routeSnapshot.streamType = -1;
        routeSnapshot.deviceType = -1;
        this.savePlayState(routeSnapshot);
        this.saveRecordState(routeSnapshot);
    }

    /**
     * Order: mode and speaker set-up for non-group calls, Bluetooth controller, headset receiver,
     * route seeding, defaults, start order. Only then do initialized and started become true, and
     * changeSpeakerType2 wakes the thread only after that.
     */
    @Override
    public void onRun() {
        Logger.v("StartSeq", "AudioDeviceManagerLive run");
        if (!this.groupCall) {
            if (ModelAudioProfiles.shouldUseRingingMode()) {
                if (this.audioManager.getMode() != 2) {
                    Logger.w(TAG, "Setting mode to MODE_IN_CALL");
                    // Runs before initSpeakerOrder, so with ordering still off the mode is applied
                    // at once and modeSet becomes true. The check below then marks the SetMode
                    // stage in the freshly built order.
                    this.setAudioMode(2);
                } else {
                    Logger.i(TAG, "Current Mode is MODE_IN_CALL");
                }
            } else {
                Logger.i(TAG, "Current Mode is " + this.audioManager.getMode());
            }
            if (ModelAudioProfiles.isHardwareAecModel()) {
                // The previous state is restored in onCallEstablished when the player first loops.
                this.speakerStateBeforeCall = this.audioManager.isSpeakerphoneOn();
                this.audioManager.setSpeakerphoneOn(true);
                Logger.w(TAG, "device " + Build.MODEL + " has to set speaker on when ringing, prev state is " + this.speakerStateBeforeCall);
            }
        }
        // A new controller replaces any earlier one on each call.
        this.bluetoothScoController = new AudioDeviceManager(this.context);
        this.registerHeadsetReceiver();
        this.initRoutes(this.appType);
        this.configureDefaults(this.appType);
        this.initSpeakerOrder();
        if (this.modeSet) {
            this.markStartOrder(2);
        }
        this.initialized = true;
        Logger.w(TAG, "Current Mode is " + this.audioManager.getMode() + ", speaker:" + this.audioManager.isSpeakerphoneOn());
        this.started = true;
        currentInstance = this;
    }

    /**
     * Starts at most one switch thread; a call while one exists does nothing. onRun should have
     * run first, since the thread's exit path uses the Bluetooth controller without a null check.
     */
    @Override
    public void onStart() {
        if (this.speakerSwitchThread == null) {
            this.speakerSwitchThread = new SpeakerSwitchThread();
            this.speakerSwitchThread.startThread();
        }
    }

    /**
     * Waits up to 1 s for the thread to end, then drops the reference so a later onStart creates a
     * fresh thread.
     */
    @Override
    public void onStop() {
        if (this.speakerSwitchThread != null) {
            this.speakerSwitchThread.stopThread();
            this.speakerSwitchThread = null;
        }
    }

    @Override
    public boolean isMuteRequested() {
        return this.muteRequested;
    }

    /**
     * Wakes the switch thread only when the value actually changes.
     */
    @Override
    public void setInteractive(boolean interactive) {
        boolean changed = this.interactiveMode != interactive;
        this.interactiveMode = interactive;
        if (changed) {
            SpeakerSwitchThread speakerSwitchThread = this.speakerSwitchThread;
            if (speakerSwitchThread != null) {
                speakerSwitchThread.wakeThread();
            }
        }
    }

    @Override
    public boolean isInteractive() {
        return this.interactiveMode;
    }

    /**
     * Stores the value in interactiveEnabled, which makes selectRoute use the interactive
     * broadcast selector, and always asks for a reroute.
     */
    public void setKaraoke(boolean interactiveEnabled) {
        Logger.d(TAG, "enableInteractive " + interactiveEnabled);
        this.interactiveEnabled = interactiveEnabled;
        this.changeSpeakerType2();
    }

    /**
     * Does nothing when no manager has been constructed.
     */
    public static void setKaraokeStatic(boolean interactiveEnabled) {
        if (AudioDeviceManagerLive.currentInstance != null) {
            AudioDeviceManagerLive.currentInstance.setKaraoke(interactiveEnabled);
        }
    }

    /**
     * Always asks for a reroute, since the role can switch the GroupBroadcast selector.
     */
    @Override
    public void setRemoteRole(PlayerRole playerRole) {
        this.remoteRole = playerRole;
        this.changeSpeakerType2();
    }

    /**
     * Reroutes only on change, since the broadcast selectors read muteRecorder. When byUser is set,
     * the value is also kept in muteRecorderSaved for togglePlayerMute.
     */
    @Override
    public void setMuteRecorder(boolean mute, boolean byUser) {
        if (this.muteRecorder != mute) {
            this.muteRecorder = mute;
            this.changeSpeakerType2();
        }
        if (byUser) {
            this.muteRecorderSaved = mute;
        }
    }

    /**
     * A request uses the current play stream with duration 1 (AUDIOFOCUS_GAIN), and a result of 1
     * means AUDIOFOCUS_REQUEST_GRANTED. focusPlayer is stored even when the request is denied and
     * cleared on abandon whatever the result. Exceptions are logged and give false.
     */
    @Override
    public boolean enableAudioFocus(YYMedia media, boolean request) {
        boolean succeeded = false;
        AudioManager audioManager = this.audioManager;
        try {
            int result;
            if (audioManager != null) {
                if (request) {
                    result = this.audioManager.requestAudioFocus(this.focusChangeHandler, this.getPlayStream(), 1);
                    if (result == 1) {
                        this.hasFocus = true;
                        succeeded = true;
                    }
                    this.focusPlayer = media;
                    Logger.e(TAG, "Request AudioFocus for steam " + this.getPlayStream() + " ret " + result + ", hasFocus:" + this.hasFocus);
                } else {
                    result = this.audioManager.abandonAudioFocus(this.focusChangeHandler);
                    if (result == 1) {
                        this.hasFocus = false;
                        succeeded = true;
                    }
                    this.focusPlayer = null;
                    Logger.e(TAG, "Abandon AudioFocus for steam " + this.getPlayStream() + " ret " + result + ", hasFocus:" + this.hasFocus);
                }
            }
        } catch (Exception exception) {
            Logger.i(TAG, "enableAudioFocusManagement throws exception", exception);
        }
        return succeeded;
    }

    /**
     * While callActive is true, SpeakerSwitchThread skips route application but keeps its volume
     * checks.
     */
    @Override
    public void setCallActive(boolean callActive) {
        this.callActive = callActive;
        this.togglePlayerMute();
    }

    /**
     * Priority order: an active call enables player audio, then a saved user mute enables it, then
     * the foreground disables it, then the background without focus enables it. The background
     * with focus leaves it as is. Without focusPlayer the method only logs.
     */
    final void togglePlayerMute() {
        String message = "togglePlayerMute: Call:" + this.callActive + ", BG:" + this.backgrounded + ", Focus:" + this.hasFocus + ", Muted:" + this.muteRecorderSaved;
        if (this.focusPlayer != null) {
            if (this.callActive) {
                message = message + "->true";
                this.focusPlayer.setPlayerAudioEnabled(true);
            } else if (this.muteRecorderSaved) {
                message = message + "->true";
                this.focusPlayer.setPlayerAudioEnabled(true);
            } else if (!this.backgrounded) {
                message = message + "->false";
                this.focusPlayer.setPlayerAudioEnabled(false);
            } else if (!this.hasFocus) {
                message = message + "->true";
                this.focusPlayer.setPlayerAudioEnabled(true);
            } else {
                message = message + " keep";
            }
        }
        Logger.d(TAG, message);
    }

    /**
     * Clears session flags only. Routing, focus state, caller state and the thread are left alone,
     * and the thread is not woken, so the cleared values take effect on its next pass.
     */
    @Override
    public void resetState() {
        this.backgrounded = false;
        this.callActive = false;
        this.muteMe = true;
        this.muteRecorder = false;
        this.muteRecorderSaved = false;
        this.interactiveMode = false;
        this.karaokeHost = false;
        this.karaokeAudience = false;
        this.karaokeLive = false;
        this.interactiveEnabled = false;
        this.remoteRole = PlayerRole.Unknown;
    }

    /**
     * index is the stage (0 to 2). order first holds the config digit and is replaced by the rank
     * in initSpeakerOrder. finished is set by markStartOrder and reset only when initSpeakerOrder
     * builds new objects.
     */
    class StreamPriority {
        public int index;
        public int order;
        public boolean finished;

        public StreamPriority(int index, int order) {
            this.index = index;
            this.order = order;
            this.finished = false;
        }
    }

    /**
     * state is 0 before start, 1 while waiting, 2 when done or stopped. The thread polls every 100
     * ms until the SetMode stage may run, then applies pendingMode once and marks the stage.
     */
    private class FirstSetModeThread
    extends Thread {
        public int state = 0;
        private int pendingMode = 0;
        private boolean stopRequested = false;

        private FirstSetModeThread() {
        }

        @Override
        public void run() {
            while (!this.stopRequested) {
                if (AudioDeviceManagerLive.this.isModeSwitchPending(2)) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException interruptedException) {
                    }
                    continue;
                }
                if (AudioDeviceManagerLive.this.audioManager != null) {
                    int prevMode = AudioDeviceManagerLive.this.audioManager.getMode();
                    // Applied without comparing to the current mode, unlike setAudioMode.
                    AudioDeviceManagerLive.this.audioManager.setMode(this.pendingMode);
                    AudioDeviceManagerLive.this.modeSet = true;
                    Logger.d(TAG, "First setMode: prevMode:" + prevMode + ", currMode:" + AudioDeviceManagerLive.this.audioManager.getMode());
                }
                AudioDeviceManagerLive.this.markStartOrder(2);
                break;
            }
            this.stopRequested = true;
            this.state = 2;
        }

        /**
         * If the stage is no longer pending, the mode goes straight through setAudioMode, which
         * does not defer because state is not yet 1. Otherwise the thread is started only from
         * state 0, and a failed start is ignored.
         */
        public void startFirstSetMode(int mode) {
            if (!AudioDeviceManagerLive.this.isModeSwitchPending(2)) {
                AudioDeviceManagerLive.this.setAudioMode(mode);
                this.state = 2;
                return;
            }
            if (this.state == 0) {
                this.pendingMode = mode;
                this.state = 1;
                this.stopRequested = false;
                try {
                    this.start();
                } catch (Exception exception) {
                }
            } else {
                Logger.w(TAG, "FirstSetModeThread is already running or finished");
            }
        }

        /**
         * Waits up to 1 s. Interrupt cuts the 100 ms sleep short, so the loop sees stopRequested
         * quickly. On a thread that was never started, the join returns at once.
         */
        public void stopFirstSetMode() {
            if (!this.stopRequested) {
                this.stopRequested = true;
                this.interrupt();
                try {
                    this.join(1000L);
                } catch (Exception exception) {
                }
            }
        }

        public int getModeState() {
            return this.state;
        }
    }

    /**
     * Field meanings, by how savePlayState and saveRecordState use them: deviceType is the record
     * device, streamType the play device, sourceType the record source, volumeStream the play
     * stream, sampleRate the record rate, sampleRateAlt the play rate, bufferBits the record
     * channel mask, channelConfig the play channel mask, volumeFlag the volume stream, and
     * audioMode the AudioManager mode.
     */
    class RouteSnapshot {
        int audioMode = 0;
        int deviceType = -1;
        int streamType = -1;
        int sourceType = 0;
        int volumeStream = 3;
        int sampleRate = 16000;
        int sampleRateAlt = 16000;
        int bufferBits = 16;
        int channelConfig = 4;
        int volumeFlag = 3;

        public RouteSnapshot() {
        }

        /**
         * Copies all ten fields, so the applied snapshot matches the candidate exactly after a
         * switch.
         */
        public void copyFrom(RouteSnapshot routeSnapshot) {
            this.audioMode = routeSnapshot.audioMode;
            this.deviceType = routeSnapshot.deviceType;
            this.streamType = routeSnapshot.streamType;
            this.sourceType = routeSnapshot.sourceType;
            this.volumeStream = routeSnapshot.volumeStream;
            this.sampleRate = routeSnapshot.sampleRate;
            this.sampleRateAlt = routeSnapshot.sampleRateAlt;
            this.bufferBits = routeSnapshot.bufferBits;
            this.channelConfig = routeSnapshot.channelConfig;
            this.volumeFlag = routeSnapshot.volumeFlag;
        }
    }

    /**
     * Reads route inputs and applies routes from its own thread, while setters on other threads
     * only change fields and call wakeThread.
     */
    private class SpeakerSwitchThread
    extends Thread {
        private boolean stopRequested = false;
        private boolean sleeping = false;
        private boolean switched = false;

        private SpeakerSwitchThread() {
        }

        @Override
        public void run() {
            RouteSnapshot applied = new RouteSnapshot();
            RouteSnapshot candidate = new RouteSnapshot();
            // Starting applied with both devices at -1 makes the first pass apply, unless the
            // candidate also has both at -1.
            applied.deviceType = -1;
            applied.streamType = -1;
            // Baseline for the GroupBroadcast volume report at the end of each pass.
            int prevVolume = AudioDeviceManagerLive.this.getStreamVolume();
            AudioDeviceManagerLive.this.selectRoute(candidate, true);
            // One-time sync of the speakerphone with the first candidate in GroupBroadcast when
            // the mode is not normal and no call is active.
            if (appType == AppType.GroupBroadcast && audioManager.getMode() != 0 && !callActive) {
                audioManager.setSpeakerphoneOn(candidate.streamType == 0);
            }
            String lastDeviceName = "";
            int scoAttempts = 0;
            while (!this.stopRequested) {
                AudioDeviceManagerLive.this.selectRoute(candidate, true);
                if (!AudioDeviceManagerLive.this.callActive) {
                    // When a group app moves from a call device (wired, A2DP, SCO) to speaker or
                    // earphone, the speakerphone is forced on and the route is reselected without
                    // Bluetooth. In the selectors that check the speakerphone this yields the
                    // speaker.
                    if ((appType == AppType.GroupInteractive || AudioDeviceManagerLive.this.appType == AppType.GroupBroadcast) && AudioDeviceManagerLive.this.isCallMode(applied.streamType) && AudioDeviceManagerLive.this.isPlayerMode(candidate.streamType)) {
                        audioManager.setSpeakerphoneOn(true);
                        AudioDeviceManagerLive.this.selectRoute(candidate, false);
                    }
                    // Only play or record differences lead to action. A pure mode difference is
                    // not applied here.
                    if (AudioDeviceManagerLive.this.isPlayStateChanged(applied, candidate) || AudioDeviceManagerLive.this.isRecordStateChanged(applied, candidate)) {
                        // The candidate uses SCO for recording or playback.
                        if (AudioDeviceManagerLive.this.bluetoothScoController != null && (candidate.deviceType == 4 || candidate.streamType == 4)) {
                            boolean scoOn = AudioDeviceManagerLive.this.audioManager.isBluetoothScoOn();
                            String deviceName = AudioDeviceManagerLive.this.bluetoothScoController.getHeadsetDeviceName();
                            if (deviceName == null) {
                                deviceName = "";
                            }
                            Logger.v(TAG, "bIsUsingSco:" + AudioDeviceManagerLive.this.audioManager.isBluetoothScoOn() + ", devname:" + deviceName);
                            // A different headset name resets the attempt count, so a newly
                            // connected device gets its own SCO attempt.
                            if (!lastDeviceName.equals(deviceName)) {
                                lastDeviceName = deviceName;
                                scoAttempts = 0;
                            }
                            // At most one SCO attempt is made per device, and none if SCO is
                            // already on or the name matches a model keyword; in those two cases
                            // the route is applied without starting SCO. Once the attempt has
                            // failed, applied is not updated, so the same difference shows up
                            // each pass until the device or route changes.
                            if (scoAttempts < 1 && !scoOn && !ModelAudioProfiles.matchesModelKeyword(deviceName)) {
                                Logger.d(TAG, "switching to bluetooth sco");
                                AudioDeviceManagerLive.this.applyRouteChanges(applied, candidate);
                                boolean scoStarted = AudioDeviceManagerLive.this.bluetoothScoController.startSco();
                                // A stop during startSco leaves the loop without updating applied.
                                if (this.stopRequested) break;
                                // On failure, SCO is stopped, the route is reselected with
                                // Bluetooth excluded and that fallback is applied. candidate
                                // then holds the fallback, which is what gets copied.
                                if (!scoStarted) {
                                    AudioDeviceManagerLive.this.bluetoothScoController.stopSco();
                                    ++scoAttempts;
                                    Logger.v(TAG, "Switch to bluetooth sco failed, tried " + scoAttempts + "/1");
                                    AudioDeviceManagerLive.this.selectRoute(candidate, false);
                                    AudioDeviceManagerLive.this.applyRouteChanges(applied, candidate);
                                }
                                applied.copyFrom(candidate);
                            } else if (scoOn || ModelAudioProfiles.matchesModelKeyword(deviceName)) {
                                AudioDeviceManagerLive.this.applyRouteChanges(applied, candidate);
                                applied.copyFrom(candidate);
                            }
                        } else if (AudioDeviceManagerLive.this.bluetoothScoController != null && (applied.deviceType == 4 || applied.streamType == 4)) {
                            AudioDeviceManagerLive.this.bluetoothScoController.stopSco();
                            AudioDeviceManagerLive.this.applyRouteChanges(applied, candidate);
                            applied.copyFrom(candidate);
                        } else {
                            AudioDeviceManagerLive.this.applyRouteChanges(applied, candidate);
                            applied.copyFrom(candidate);
                        }
                        this.switched = true;
                        String message = AudioDeviceManagerLive.this.describePlayback() + "\n" + AudioDeviceManagerLive.this.describeRecord() + "\nmode:" + AudioDeviceManagerLive.this.audioManager.getMode();
                        Logger.d(TAG, message);
                    }
                }
                // The flag tells wakeThread that an interrupt will only cut this sleep short.
                this.sleeping = true;
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException interruptedException) {
                }
                this.sleeping = false;
                // GroupInteractive on the voice-call stream: volumes above 1 are remembered. A
                // drop to 1 or below from above 1 forces level 0 through setStreamVolumeLevel,
                // which sets volumeMuted and leaves lastVolume at the read-back value, so this
                // fires once until the volume rises again.
                if (AudioDeviceManagerLive.this.appType == AppType.GroupInteractive && AudioDeviceManagerLive.this.getStreamType() == 0) {
                    int volume = AudioDeviceManagerLive.this.audioManager.getStreamVolume(AudioDeviceManagerLive.this.getStreamType());
                    if (volume > 1) {
                        AudioDeviceManagerLive.this.volumeMuted = false;
                        AudioDeviceManagerLive.this.lastVolume = volume;
                    } else if (volume <= 1 && AudioDeviceManagerLive.this.lastVolume > 1) {
                        AudioDeviceManagerLive.this.setStreamVolumeLevel(0);
                    }
                }
                // Interactive GroupBroadcast reports each change of the current stream's volume,
                // together with its maximum, to AudioParams.
                if (AudioDeviceManagerLive.this.appType == AppType.GroupBroadcast && AudioDeviceManagerLive.this.interactiveEnabled) {
                    int volume = AudioDeviceManagerLive.this.getStreamVolume();
                    if (volume != prevVolume) {
                        AudioParams.inst().changeSystemVol(volume, AudioDeviceManagerLive.this.getStreamMaxVolume());
                        prevVolume = volume;
                    }
                }
            }
            // On exit, a connected SCO link is stopped and the controller is released, so a later
            // onStart works with the same released controller unless onRun runs again.
            if (AudioDeviceManagerLive.this.bluetoothScoController.isScoConnected()) {
                AudioDeviceManagerLive.this.bluetoothScoController.stopSco();
            }
            AudioDeviceManagerLive.this.bluetoothScoController.release();
            this.stopRequested = true;
        }

        /**
         * A failed start, for example a second start of the same thread, is swallowed.
         */
        public void startThread() {
            try {
                this.start();
            } catch (Exception exception) {
            }
        }

        /**
         * Waits at most 1 s, so the thread may still be finishing its pass when this returns.
         */
        public void stopThread() {
            if (!this.stopRequested) {
                this.stopRequested = true;
                this.interrupt();
                try {
                    this.join(1000L);
                } catch (Exception exception) {
                }
            }
        }

        /**
         * Interrupts only during the 2 s sleep, so route selection or SCO start in progress is
         * never interrupted.
         */
        public void wakeThread() {
            if (this.sleeping) {
                this.interrupt();
            }
        }
    }

}
