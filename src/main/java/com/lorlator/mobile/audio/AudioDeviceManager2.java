package com.lorlator.mobile.audio;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.engine.audio.MicrophoneManager;
import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.PlayerRole;
import com.lorlator.mobile.util.SdkEnvironment;

import java.util.Arrays;

public class AudioDeviceManager2 extends AudioDeviceBase {

    static String						TAG = "ADMHelloYo";

    private static boolean              enabled         = true;

    public interface StateListener {
    }

    // Play devices: -1 none, 0 speaker, 1 earphone, 2 wired headset, 3 wired earpiece, 4 bluetooth sco, 5 bluetooth a2dp.
    // Record devices: -1 none, 0 speaker mic, 1 earphone mic, 2 wired head mic, 3 wired earpiece, 4 bluetooth mic, 5 builtin.
    class RouteState {
        /**
         * A snapshot of one route choice; RouteThread keeps two, the last applied and the newly
         * selected. selectRouteState always sets playDevice to a value from 0 to 5, so a fresh
         * snapshot with playDevice -1 always differs on the first pass and the first route is
         * always applied.
         */
        int audioMode = -1;
        int playDevice = -1;
        int recordDevice = -1;
        int recordSource = MediaRecorder.AudioSource.DEFAULT;
        int playStream = AudioManager.STREAM_MUSIC;
        int recordSampleRate = 16000;
        int playSampleRate = 16000;
        int recordChannelConfig = AudioFormat.CHANNEL_IN_MONO;
        int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        int speakerPolicy = AudioManager.STREAM_MUSIC;
        
        public RouteState() {
        }
        /**
         * RouteThread calls this only after a route has been applied, so the next pass compares
         * against what is actually in effect rather than against what was merely selected.
         */
        public void copyFrom(RouteState b) {
            audioMode = b.audioMode;
            recordDevice = b.recordDevice;
            playDevice = b.playDevice;
            recordSource = b.recordSource;
            playStream = b.playStream;
            recordSampleRate = b.recordSampleRate;
            playSampleRate = b.playSampleRate;
            recordChannelConfig = b.recordChannelConfig;
            channelConfig = b.channelConfig;
            speakerPolicy = b.speakerPolicy;
        }
    }

    /**
     * Set by the constructor and again at the end of startManagement; getInstance returns
     * whichever object did that most recently.
     */
    private static AudioDeviceManager2 instance = null;
    private Context             context;
    /**
     * Becomes true only at the end of startManagement; until then changeSpeakerType3 drops
     * requests rather than queuing them.
     */
    private boolean started = false;
    /**
     * Set through setGroupCall. It picks the group branches in selectRouteState and
     * getCallStreamType, disables start ordering in isPlayOrderReady, and skips the ringing-mode
     * and forced-speaker steps in startManagement.
     */
    private boolean             groupCall       = false;
    private boolean             pendingStart    = false;

    private boolean scoBusy = false;
    private boolean bluetoothMuted = false;
    private boolean bluetoothCallMode = false;
    private boolean karaokeEnabled = false;
    private boolean speakerOnCall = false;
    /**
     * Starts true; setMuted acts only when the new value differs from this one.
     */
    private boolean muted = true;
    private boolean caller = false;
    private boolean callerStateKnown = false;
    /**
     * Set once by checkCallEstablished when the player first loops; cleared only by onDestroy.
     */
    private boolean callEstablished = false;
    /**
     * The speakerphone state captured by startManagement on hardware AEC models before it forces
     * the speaker on; checkCallEstablished restores it once the call is established.
     */
    private boolean savedSpeakerState;
    private boolean defaultSpeakerRoute = true;
    /**
     * The last value read successfully from AudioManager.isSpeakerphoneOn; it is returned again if
     * a later read throws.
     */
    private boolean speakerphoneOn = false;

    /**
     * These four flags are volatile because they are written by audio engine callbacks and by
     * onDestroy, on threads other than the ones that read them.
     */
    private volatile boolean recorderLooping = false;
    private volatile boolean playerLooping = false;
    /**
     * Set by markRecorderReset only while the recorder loop is running; the recorder clears it
     * through onRecorderResetDone once it has recreated itself.
     */
    private volatile boolean recorderResetPending = false;
    private volatile boolean playerResetPending = false;

    /**
     * Play device code, using the same numbering as RouteState.playDevice. It is written by the
     * setup methods and by savePlayState under routeLock, and read by describePlayback and
     * applyServerConfig.
     */
    private int deviceType;
    private int playStream;
    private int playSampleRate;
    private int channelConfig;
    private int bitDepth;

    private int playSampleRateSetting;
    private int playSourceSetting;
    private int recordSourceSetting;
    private int speakerSampleRateSetting;
    private int speakerFormatSetting;

    /**
     * Record device code, using the RouteState.recordDevice numbering. The record fields below are
     * written together under configLock by the setup methods and by saveRecordState.
     */
    private int recordDevice;
    private int recordSource;
    private int recordSampleRate;
    private int recordChannelConfig;
    private int recordBitDepth;
    /**
     * 0 when input is mono; otherwise the layout 1, 2 or 3 chosen by setRecordChannelLayout. It
     * can differ from getRecordChannelCount, which is derived only from recordChannelConfig.
     */
    private int recordChannelCount;

    /**
     * The stream type whose volume setStreamVolumeLevel and the RouteThread volume check read and
     * set. It equals playStream except for bluetooth SCO, where it is STREAM_BLUETOOTH_SCO.
     */
    private int speakerPolicy;
    private float speakerVolumeFactor;

    private StateListener stateListener = null;

    private AudioManager audioManager;
    boolean streamMuted = false;

    /**
     * Last known volume for each speaker state: slot 0 while the speakerphone is on, slot 1
     * otherwise. The volume is read from the current AudioManager state on every access.
     */
    int [] speakerVolumes = new int[2];

    private int pendingCount = 0;
    /**
     * Five preset combinations of stream, channel, rate and depth, filled by initPlayConfigs
     * during startManagement.
     */
    private PlayConfig [] playConfigs = new PlayConfig[5];
    private YYMedia.MediaReadyListener mediaCallback = null;

    /**
     * Created in startManagement; it reports bluetooth headset and A2DP state and starts and stops
     * SCO. selectRouteState checks it for null, but RouteThread exit and applyRouteChange use it
     * directly, so both rely on startManagement having run first.
     */
    private AudioDeviceManager          deviceSelector = null;

    /**
     * Guards the play-side fields; configLock guards the record-side fields. Both are created in
     * the constructor.
     */
    private Object              routeLock;
    private Object              configLock;

    /**
     * Set by startManagement; onDestroy does nothing unless it is true, so a destroy without a
     * prior start only logs.
     */
    private boolean             managing = false;
    private boolean             destroyed = false;
    /**
     * Bound to the main looper, so the DelayedModeSwitch posted by notifyRecorderStatus runs on
     * the main thread.
     */
    Handler                     handler;
    
    /**
     * True until applyServerConfig runs. While it is true, recorder status 912 is held back and a
     * delayed mode switch is scheduled. It is read and written under synchronized(this), together
     * with modeRetryPending.
     */
    Boolean                     modeCheckPending = true;
    boolean                     modeRetryPending = false;

    private boolean             headsetReceiverRegistered = false;
    /**
     * -1 until the receiver is registered, and again after it is unregistered; otherwise it holds
     * the state extra of the plug intent. isHeadsetPlugged and isHeadsetMic treat only positive
     * values as present.
     */
    int                         headsetState = -1;
    int                         headsetMic = -1;
    String                      headsetName = "";
    boolean                     headsetChecked = false;
    private BroadcastReceiver   headsetReceiver = new HeadsetReceiver(this);

    /**
     * The stream type that applyOpenSlPlayParams forces while OpenSL play is active. It is set
     * through setSpeakerTypeValue, and its default 0 is AudioManager.STREAM_VOICE_CALL.
     */
    private int openSlPlayType = 0;

    private volatile int    extraOutVolByLevel = 0;
    private volatile boolean     speakerRouteBusy = false;
    
    private volatile boolean bluetoothManaged = false;
    private volatile boolean defaultToBluetooth = false;
    int lastSetMode = AudioManager.MODE_NORMAL;
    private AudioManager.OnAudioFocusChangeListener	focusListener = new AudioFocusListener2(this);

    /**
     * playOrder is sorted by start position; playOrderState is indexed by stage type (0 AudioPlay,
     * 1 AudioRecord, 2 SetMode). Both arrays hold the same StreamOrder objects, so a finished flag
     * set through one is seen through the other.
     */
    private StreamOrder [] playOrder = new StreamOrder[3];
    private StreamOrder [] playOrderState = new StreamOrder[3];
    private String [] orderNames = new String[] { "AudioPlay", "AudioRecord", "SetMode" };
    private boolean orderEnabled = false;

    private boolean modeSet = false;
    /**
     * Created once per manager. A Java thread can be started only once, so the delayed first
     * setMode can happen at most once per instance.
     */
    private AudioDeviceManager2.FirstSetModeThread firstSetModeThread = new AudioDeviceManager2.FirstSetModeThread();
    private boolean playOrderReady = false;
    private boolean speakerTypeChanged = false;
    private boolean pendingOrder = false;
    private boolean defaultModeSet = true;
    private boolean modeSwitchReady = true;
    /**
     * When false, selectRouteState never chooses A2DP (device 5) for one-to-one play outside group
     * calls.
     */
    private boolean bluetoothFallback = true;
    private boolean stereoForced = true;

    /**
     * Audio modes that getCallStreamType uses in group calls. The Legacy fields apply below
     * LOLLIPOP, Mid up to LOLLIPOP_MR1, and High above that. The callMode fields are used when
     * speakerOnCall is set, the inCallMode fields when it is not.
     */
    private int callModeLegacySdk = AudioManager.MODE_IN_CALL;
    private int inCallModeLegacy = AudioManager.MODE_IN_CALL;
    private int callModeMid = AudioManager.MODE_IN_COMMUNICATION;
    private int inCallModeMid = AudioManager.MODE_IN_COMMUNICATION;

    private int callModeHigh = AudioManager.MODE_NORMAL;
    private int inCallModeHigh = AudioManager.MODE_IN_COMMUNICATION;

    /**
     * bluetoothModeValue is the mode that getBluetoothMode returns in group calls without
     * speakerOnCall. voiceCommModeValue is an AudioSource that getDeviceRecordSource uses for the
     * SCO microphone.
     */
    private int bluetoothModeValue = AudioManager.MODE_NORMAL;
    private int speakerModeValue = AudioManager.MODE_NORMAL;
    private int voiceCommModeValue = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    /**
     * Created with the manager but started only by startManagement.
     */
    private RouteThread routeThread = new RouteThread();

    /**
     * Only acquires AudioManager, the main-thread handler and the two locks, and publishes the
     * instance; no routing happens until startManagement is called.
     */
    public AudioDeviceManager2(Context context) {
        Logger.d(TAG, "ADM constructing. 160518");

        this.context = context;
        audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        handler = new Handler(this.context.getMainLooper());
        routeLock  = new Object();
        configLock = new Object();
        instance = this;

    }

    /**
     * Called by startManagement before applyDeviceRoute. It only stores setting values; it does
     * not touch the route fields.
     */
    private void initDefaultSettings() {
        setSpeakerFormatSetting(1);
        setSpeakerSampleRateSetting(16000);
        setPlaySourceSetting(1);
        setRecordSourceSetting(2);
        setPlaySampleRateSetting(16000);
    }

    /**
     * Fills the play fields for the speakerphone (device 0) under routeLock. isWiredHeadsetPlugged
     * reports a model profile flag, and it picks STREAM_MUSIC over STREAM_VOICE_CALL. The play
     * rate is 44.1 kHz, while the stored rate setting is 44.1 kHz only in bluetooth muted,
     * bluetooth call or karaoke mode and 16 kHz otherwise.
     */
    public void setupSpeakerphone() {
        synchronized (routeLock) {
            setDeviceType(0);
            if (isWiredHeadsetPlugged()) {
                Logger.w(TAG, "Device " + Build.MODEL + " use STREAM_MUSIC for speakerphone!");
                setPlayStream3(AudioManager.STREAM_MUSIC);
                setSpeakerPolicy(AudioManager.STREAM_MUSIC);
            } else {
                setPlayStream3(AudioManager.STREAM_VOICE_CALL);
                setSpeakerPolicy(AudioManager.STREAM_VOICE_CALL);
            }
            setPlaySampleRate(44100);

            if (isBluetoothMuted() || isBluetoothCallMode() || karaokeEnabled) {
                setPlaySampleRateSetting(44100);
            } else {
                setPlaySampleRateSetting(16000);
            }

            if (ModelAudioProfiles.shouldUseStereo()) {
                Logger.w(TAG, "Device " + Build.MODEL + " use CHANNEL_STEREO for speakerphone!");
                setChannelConfig(AudioFormat.CHANNEL_OUT_STEREO);
            } else {
                setChannelConfig(AudioFormat.CHANNEL_OUT_MONO);
            }
            setBitDepth(AudioFormat.ENCODING_PCM_16BIT);

            // Runs after the local choices so that, with OpenSL play active, its mono layout,
            // stream and rate take precedence; the following setSpeakerPolicy then replaces the
            // policy chosen above with whatever stream ended up in effect.
            applyOpenSlPlayParams();
            setSpeakerPolicy(getPlayStream());
            setSpeakerVolumeFactor(1f);
        }
    }

    /**
     * Play fields for bluetooth SCO (device 4): voice call stream, 8 kHz mono, 16-bit. The speaker
     * policy is fixed to STREAM_BLUETOOTH_SCO even if OpenSL has replaced the play stream.
     */
    public void setupBluetoothSco() {
        synchronized (routeLock) {
            Logger.i(TAG, "Using bluetooth sco profile");
            setDeviceType(4);
            setPlayStream3(AudioManager.STREAM_VOICE_CALL);

            if (isBluetoothMuted() || isBluetoothCallMode() || karaokeEnabled) {
                setPlaySampleRateSetting(44100);
            } else {
                setPlaySampleRateSetting(16000);
            }
            setPlaySampleRate(8000);
            setChannelConfig(AudioFormat.CHANNEL_OUT_MONO);
            setBitDepth(AudioFormat.ENCODING_PCM_16BIT);

            applyOpenSlPlayParams();
            setSpeakerPolicy(AudioManager.STREAM_BLUETOOTH_SCO);
            setSpeakerVolumeFactor(1f);
        }
    }

    /**
     * Play fields for the earpiece (device 1). applyDeviceRoute also uses this for wired headset
     * playback, so a wired headset is reported as Earphone until RouteThread saves its own
     * selection.
     */
    public void setupEarphone() {
        synchronized (routeLock) {
            setDeviceType(1);
            if (ModelAudioProfiles.shouldUseAecSetting3()) {
                Logger.w(TAG, "use stream_music in earphone");
                setPlayStream3(AudioManager.STREAM_MUSIC);
            } else {
                setPlayStream3(AudioManager.STREAM_VOICE_CALL);
            }
            setPlaySampleRate(44100);

            if (isBluetoothMuted() || isBluetoothCallMode() || karaokeEnabled) {
                setPlaySampleRateSetting(44100);
            } else {
                setPlaySampleRateSetting(16000);
            }

            if (ModelAudioProfiles.shouldUseStereo()) {
                Logger.w(TAG, "Device " + Build.MODEL + " use STEREO for inner speaker!");
                setChannelConfig(AudioFormat.CHANNEL_OUT_STEREO);
            } else {
                setChannelConfig(AudioFormat.CHANNEL_OUT_MONO);
            }
            setBitDepth(AudioFormat.ENCODING_PCM_16BIT);

            applyOpenSlPlayParams();
            setSpeakerPolicy(getPlayStream());
            setSpeakerVolumeFactor(1f);
        }
    }

    /**
     * Does nothing unless the AudioParams singleton exists and OpenSL play is on. setPlayStream3
     * and setPlaySampleRate ignore unsupported values, so an OpenSL stream or rate outside their
     * accepted sets leaves the previous value in place.
     */
    public void applyOpenSlPlayParams() {
        AudioParams audioParams = AudioParams.inst();
        if (audioParams != null && audioParams.isUsingOpenslPlay()) {
            setChannelConfig(AudioFormat.CHANNEL_OUT_MONO);
            setPlayStream3(openSlPlayType);
            setPlaySampleRate(audioParams.getOpenslPlaySampleRate());
        }
    }

    /**
     * Record setup for the earpiece microphone (device 1) under configLock. The model's mic type
     * picks the source through swapRecordSource, and the model's mic layout picks mono or stereo
     * input. The previous source that swapRecordSource returns is not needed here.
     */
    public void setupPlayEarpiece() {
        synchronized (configLock) {
            setRecordDevice(1);
            swapRecordSource(ModelAudioProfiles.getMicTypeSetting(getRecordDevice()));
            setRecordSampleRate(44100);
            setRecordChannelLayout(ModelAudioProfiles.getMicSourceSetting(getRecordDevice()));
            setRecordBitDepth(AudioFormat.ENCODING_PCM_16BIT);
        }
    }

    /**
     * Same as setupPlayEarpiece but for record device 0, so the model profile is looked up with
     * that code.
     */
    public void setupPlaySpeaker() {
        synchronized (configLock) {
            setRecordDevice(0);
            swapRecordSource(ModelAudioProfiles.getMicTypeSetting(getRecordDevice()));
            setRecordSampleRate(44100);
            setRecordChannelLayout(ModelAudioProfiles.getMicSourceSetting(getRecordDevice()));
            setRecordBitDepth(AudioFormat.ENCODING_PCM_16BIT);
        }
    }

    /**
     * Same record setup for device 2, a wired headset that has a microphone.
     */
    public void setupPlayWiredHeadset() {
        synchronized (configLock) {
            setRecordDevice(2);
            swapRecordSource(ModelAudioProfiles.getMicTypeSetting(getRecordDevice()));
            setRecordSampleRate(44100);
            setRecordChannelLayout(ModelAudioProfiles.getMicSourceSetting(getRecordDevice()));
            setRecordBitDepth(AudioFormat.ENCODING_PCM_16BIT);
        }
    }

    /**
     * Same record setup for device 3, a wired headset without a microphone.
     */
    public void setupPlayWiredEarpiece() {
        synchronized (configLock) {
            setRecordDevice(3);
            swapRecordSource(ModelAudioProfiles.getMicTypeSetting(getRecordDevice()));
            setRecordSampleRate(44100);
            setRecordChannelLayout(ModelAudioProfiles.getMicSourceSetting(getRecordDevice()));
            setRecordBitDepth(AudioFormat.ENCODING_PCM_16BIT);
        }
    }

    /**
     * Record setup for the bluetooth microphone (device 4). The source is VOICE_COMMUNICATION
     * unless the model profile asks for VOICE_CALL, and input is always 8 kHz mono, 16-bit.
     */
    public void setupBluetoothRecord() {
        synchronized (configLock) {
            setRecordDevice(4);
            if (ModelAudioProfiles.useVoiceCommMicLegacy()) {
                Logger.w(TAG, "Device " + Build.MODEL + " uses mic voice_communication in bluetooth");
                setRecordSource3(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            } else if (ModelAudioProfiles.useVoiceCallMicLegacy()) {
                Logger.w(TAG, "Device " + Build.MODEL + " uses mic voice_call in bluetooth");
                setRecordSource3(MediaRecorder.AudioSource.VOICE_CALL);
            } else {
                setRecordSource3(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            }
            setRecordSampleRate(8000);
            setRecordChannelConfig(AudioFormat.CHANNEL_IN_MONO);
            setRecordBitDepth(AudioFormat.ENCODING_PCM_16BIT);
        }
    }

    /**
     * Applies the starting route once, from startManagement, before RouteThread takes over. The
     * priority is: speakerphone on, then SCO already on, then a wired headset (from AudioManager
     * or the plug receiver, with or without a mic), then the earpiece.
     */
    private void applyDeviceRoute() {
        if (isSpeakerphoneOn()) {
            setupSpeakerphone();
            setupPlaySpeaker();
        } else if (audioManager.isBluetoothScoOn()) {
            setupBluetoothSco();
            setupBluetoothRecord();
        } else {
            if (audioManager.isWiredHeadsetOn() || isHeadsetPlugged()) {
                setupEarphone();
                if (isHeadsetMic()) {
                    setupPlayWiredHeadset();
                } else {
                    setupPlayWiredEarpiece();
                }
            } else {
                setupEarphone();
                setupPlayEarpiece();
            }
        }
    }

    /**
     * The model profile decides the mode. The alternate call setting, checked first, gives
     * MODE_IN_COMMUNICATION from HONEYCOMB on and MODE_IN_CALL before that; the in-call setting
     * gives MODE_IN_CALL; otherwise the mode is MODE_NORMAL.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int getAudioMode() {
        int audioMode = AudioManager.MODE_NORMAL;

        if (ModelAudioProfiles.shouldUseCallModeAlt()) {
            audioMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ? AudioManager.MODE_IN_COMMUNICATION
                    : AudioManager.MODE_IN_CALL;
        } else if (ModelAudioProfiles.shouldUseInCallMode()) {
            audioMode = AudioManager.MODE_IN_CALL;
        }

        return audioMode;
    }

    public void setDeviceType(int type) {
        deviceType = type;
    }

    @Override
    public int getPlayStream() {
        return playStream;
    }

    /**
     * Accepts only music, voice call, ring and bluetooth SCO streams. Any other value is logged
     * and ignored, so the previous stream stays in effect.
     */
    public void setPlayStream3(int stream) {
        switch (stream) {
            case AudioManager.STREAM_MUSIC:
            case AudioManager.STREAM_VOICE_CALL:
            case AudioManager.STREAM_RING:
            case AudioManager.STREAM_BLUETOOTH_SCO:
                playStream = stream;
                break;
            default:
                Logger.e(TAG, "setPlayStream(" + stream + ") not supported, setting back to " + playStream);
                break;
        }
    }

    @Override
    public int getPlaySampleRateValue() {
        return playSampleRate;
    }

    /**
     * Accepts only 8000, 16000, 44100 and 48000 Hz; for example 22050 is logged and the previous
     * rate is kept.
     */
    public void setPlaySampleRate(int sampleRate) {
        switch (sampleRate) {
            case 8000:
            case 16000:
            case 44100:
            case 48000:
                playSampleRate = sampleRate;
                break;
            default:
                Logger.e(TAG, "setPlaySampleRate parameter " + sampleRate + " not supported, setting back to : " + playSampleRate);
                break;
        }
    }

    @Override
    public int getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(int config) {
        channelConfig = config;
    }

    @Override
    public int getChannelCount() {
        // Any config not mono is assumed to be stereo
        return (channelConfig == AudioFormat.CHANNEL_OUT_MONO ? 1 : 2);
    }

    @Override
    public int getBitDepth() {
        return bitDepth;
    }

    /**
     * Bytes per sample: 1 for 8-bit PCM and 2 for every other encoding, including 16-bit.
     */
    @Override
    public int getFormatBits() {
        int formatBits = 2;

        if (bitDepth == AudioFormat.ENCODING_PCM_8BIT) {
            formatBits = 1;
        } else if (bitDepth == AudioFormat.ENCODING_PCM_16BIT) {
            // Nothing
        }
        return formatBits;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public int getRecordDevice() {
        return recordDevice;
    }

    public void setRecordDevice(int device) {
        this.recordDevice = device;
    }

    @Override
    public int getRecordSource() {
        return recordSource;
    }

    /**
     * Accepts only the DEFAULT, MIC, VOICE_CALL and VOICE_COMMUNICATION sources; any other value
     * is logged and ignored.
     */
    public void setRecordSource3(int source) {
        switch (source) {
            case MediaRecorder.AudioSource.DEFAULT:
            case MediaRecorder.AudioSource.MIC:
            case MediaRecorder.AudioSource.VOICE_CALL:
            case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
                recordSource = source;
                break;
            default:
                Logger.e(TAG, "setRecordSource(" + source + ") not supported, setting back to " + recordSource);
                break;
        }
    }

    @Override
    public int getRecordSampleRate() {
        return recordSampleRate;
    }

    /**
     * Same accepted rates as setPlaySampleRate; an unsupported rate keeps the previous record
     * rate.
     */
    public void setRecordSampleRate(int sampleRate) {
        switch (sampleRate) {
            case 8000:
            case 16000:
            case 44100:
            case 48000:
                recordSampleRate = sampleRate;
                break;
            default:
                Logger.e(TAG, "setRecordSampleRate parameter " + sampleRate + " not supported, setting back to : " + recordSampleRate);
                break;
        }
    }

    @Override
    public int getRecordChannelConfig() {
        return recordChannelConfig;
    }

    @Override
    public int getRecordChannelCount() {
        // Any config not mono is assumed to be stereo
        return (recordChannelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2);
    }

    public void setRecordChannelConfig(int config) {
        this.recordChannelConfig = config;
    }

    /**
     * A positive layout selects stereo input, with count 1, 2, or 3 for any value of 3 or more;
     * zero or a negative value selects mono with count 0. For example, layout 1 gives stereo
     * input, so getRecordChannelCount returns 2 while recordChannelCount is 1.
     */
    public void setRecordChannelLayout(int layout) {
        if (layout > 0) {
            recordChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
            switch (layout) {
                case 1:
                    recordChannelCount = 1;
                    break;
                case 2:
                    recordChannelCount = 2;
                    break;
                default:
                    recordChannelCount = 3;
                    break;
            }
        } else {
            recordChannelConfig = AudioFormat.CHANNEL_IN_MONO;
            recordChannelCount = 0;
        }
    }

    @Override
    public int getRecordBitDepth() {
        return recordBitDepth;
    }

    @Override
    public int getRecordBitDepthCount() {
        // Bytes per recorded sample: 1 for 8-bit PCM, otherwise 2.
        return recordBitDepth==AudioFormat.ENCODING_PCM_8BIT?1:2;
    }

    public void setRecordBitDepth(int bitDepth) {
        this.recordBitDepth = bitDepth;
    }

    public int getSpeakerPolicy() {
        return speakerPolicy;
    }

    public void setSpeakerPolicy(int policy) {
        this.speakerPolicy = policy;
    }

    public void setSpeakerVolumeFactor(float factor) {
        this.speakerVolumeFactor = factor;
    }

    /**
     * Picks the slot for the current speakerphone state (0 on, 1 off), so the value follows the
     * speaker toggle without being stored twice.
     */
    public float getSpeakerVolume() {
        int stream = speakerVolumes[(audioManager.isSpeakerphoneOn() ? 0 : 1)];
        return stream;
    }

    /**
     * Writes into the slot for the current speakerphone state; the same value is stored separately
     * for speaker and non-speaker use.
     */
    public void setSpeakerVolume(int volume) {
        speakerVolumes[(audioManager.isSpeakerphoneOn() ? 0 : 1)] = volume;
    }

    public boolean isSpeakerOnCall() {
        return this.speakerOnCall;
    }

    /**
     * Builds a one-line log summary. With OpenSL play configured, each stored duration is printed
     * followed by "0ms", so a stored 4 reads as "40ms". Streams other than music and voice call,
     * including bluetooth SCO, print as Unknown Stream.
     */
    @Override
    public String describePlayback() {
        String output = "Play Device: ";
        AudioParams audioInst = AudioParams.inst();
        if (audioInst != null && audioInst.isUsingOpenslPlay()){
            output += "OpenSL ";
            if (SdkEnvironment.CONFIG.openslPlayConfigured != 0) {
                output += "conf: " + (int) SdkEnvironment.CONFIG.openslPlaySampleRateKhz + "kHz,"
                        + (int) SdkEnvironment.CONFIG.openslPlayOption + ","
                        + (int) SdkEnvironment.CONFIG.openslPlayBufferDuration + "0ms,"
                        + (int) SdkEnvironment.CONFIG.openslPlayLatencyDuration + "0ms. ";
            }
        }
        switch (deviceType) {
            case -1:
                output += "None";
                break;
            case 0:
                output += "Speakerphone";
                break;
            case 1:
                output += "Earphone";
                break;
            case 2:
                output += "Wired Headset";
                break;
            case 3:
                output += "Wired Earpiece";
                break;
            case 4:
                output += "Bluetooth Sco";
                break;
            case 5:
                output += "Bluetooth A2dp";
                break;
            default:
                output += "Unknown Device";
                break;
        }
        switch (playStream) {
            case AudioManager.STREAM_MUSIC:
                output += ", Media";
                break;
            case AudioManager.STREAM_VOICE_CALL:
                output += ", Voice";
                break;
            default:
                output += ", Unknown Stream";
                break;
        }
        switch (channelConfig) {
        case AudioFormat.CHANNEL_OUT_MONO:
            output += ", Mono";
            break;
        case AudioFormat.CHANNEL_OUT_STEREO:
            output += ", Stereo";
            break;
        default:
            output += ", Unknown Channel";
            break;
        }
        switch (playSampleRate) {
            case 8000:
                output += ", 8KHz";
                break;
            case 16000:
                output += ", 16KHz";
                break;
            case 44100:
                output += ", 44.1KHz";
                break;
            case 48000:
                output += ", 48KHz";
                break;
            default:
                output += ", ?? Hz";
                break;
        }
        switch (bitDepth) {
        case AudioFormat.ENCODING_PCM_8BIT:
            output += " 8bit.";
            break;
        case AudioFormat.ENCODING_PCM_16BIT:
            output += " 16bit.";
            break;
        default:
            output += " ?? bit.";
            break;
        }
        return output;
    }

    @Override
    public String describeRecord() {
        String output = "Record Device:";
        AudioParams audioInst = AudioParams.inst();
        if (audioInst != null && audioInst.isUsingOpenslRecord()){
            output += "OpenSL ";
            if (SdkEnvironment.CONFIG.openslRecordConfigured != 0) {
                output += "conf: " + (int) SdkEnvironment.CONFIG.openslRecordSampleRateKhz + "kHz,"
                        + (int) SdkEnvironment.CONFIG.openslRecordOption + ","
                        + (int) SdkEnvironment.CONFIG.openslRecordBufferDuration + "0ms,"
                        + (int) SdkEnvironment.CONFIG.openslRecordLatencyDuration + "0ms. ";
            }
        }
        switch (recordDevice) {
            case -1:
                output += "None";
                break;
            case 0:
                output += "Speaker Mic";
                break;
            case 1:
                output += "Earphone Mic";
                break;
            case 2:
                output += "Wired HeadMic";
                break;
            case 3:
                output += "Wired Earpiece";
                break;
            case 4:
                output += "Bluetooth Mic";
                break;
            case 5:
                output += "Builtin";
                break;
            default:
                output += "Unknown Device";
                break;
        }
        switch (recordSource) {
            case MediaRecorder.AudioSource.DEFAULT:
                output += ", Source Default";
                break;
            case MediaRecorder.AudioSource.MIC:
                output += ", Source Mic";
                break;
            case MediaRecorder.AudioSource.VOICE_CALL:
                output += ", Source Voice Call";
                break;
            case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
                output += ", Source Voice Comm";
                break;
            default:
                output += ", Unknown Source";
                break;
        }
        switch (recordChannelConfig) {
            case AudioFormat.CHANNEL_IN_MONO:
                output += ", Mono";
                break;
            case AudioFormat.CHANNEL_IN_STEREO:
                output += ", Stereo";
                break;
            default:
                output += ", Unknown Channel";
                break;
        }
        switch (recordSampleRate) {
            case 8000:
                output += ", 8KHz";
                break;
            case 16000:
                output += ", 16KHz";
                break;
            case 44100:
                output += ", 44.1KHz";
                break;
            case 48000:
                output += ", 48KHz";
                break;
            default:
                output += ", ?? Hz";
                break;
        }
        switch (recordBitDepth) {
        case AudioFormat.ENCODING_PCM_8BIT:
            output += " 8bit.";
            break;
        case AudioFormat.ENCODING_PCM_16BIT:
            output += " 16bit.";
            break;
        default:
            output += " ?? bit.";
            break;
        }
        return output;
    }

    public void setPlaySampleRateSetting(int setting) {
        playSampleRateSetting = setting;
        if (AudioParams.inst() != null) {
        }
    }

    public void setPlaySourceSetting(int source) {
        playSourceSetting = source;
    }

    public void setRecordSourceSetting(int source) {
        recordSourceSetting = source;
    }

    public void setSpeakerSampleRateSetting(int setting) {
        speakerSampleRateSetting = setting;
    }

    public void setSpeakerFormatSetting(int setting) {
        speakerFormatSetting = setting;
    }

    /**
     * The route thread is stopped first, since on exit it stops SCO and releases the device
     * selector. The mode is then set straight to MODE_NORMAL through AudioManager, bypassing
     * applyAudioMode and the start order. Setting destroyed makes isPlayOrderReady return false
     * from then on.
     */
    @Override
    public void onDestroy() {
        if (!this.managing) {
            Logger.e(TAG, "[AudioDeviceManagerHelloYo] onDestroy has no initiated...");
            return;
        }
        routeThread.stopRouteThread();

        Logger.d(TAG, "ADM destroying 160518 on " + Build.MODEL + "," + Build.VERSION.RELEASE);
        playerResetPending = false;
        recorderResetPending = false;

        unregisterHeadsetPlugReceiver2();
        Logger.w(TAG, "Setting Mode to 0");
        if (firstSetModeThread != null) {
            firstSetModeThread.stopSetModeThread();
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        this.managing = false;
        this.callerStateKnown = false;
        this.callEstablished = false;
        context = null;
        this.destroyed = true;
    }

    /**
     * Returns null, with a warning, if no manager has been constructed yet.
     */
    public static AudioDeviceManager2 getInstance() {
        if (instance == null) {
            Logger.w(TAG, "Warning! AudioDeviceManagerHelloYo has no instance!");
        }
        return instance;
    }

    /**
     * A caller is rerouted at once while waiting for the peer; an answerer is rerouted later, in
     * checkCallEstablished. The reroute only wakes RouteThread and is dropped if management has
     * not started.
     */
    @Override
    public void setCaller(boolean isCalller) {
        this.caller = isCalller;
        this.callerStateKnown = true;

        if (caller) {
            Logger.d(TAG, "As a caller, call changeSpeakerType() while waiting for peer to accept call");
            changeSpeakerType3();
        }
    }

    /**
     * Only a running recorder loop is flagged; with no loop there is nothing to recreate.
     */
    @Override
    public void markRecorderReset() {
        if (isRecorderLooping()) {
            Logger.d(TAG, "Mark recorder for reset");
            recorderResetPending = true;
        }
    }

    public boolean isRecorderLooping()
    {
        return recorderLooping;
    }

    /**
     * Only a change from false to true marks AudioRecord (stage 1) as started in the start order;
     * repeated true notifications change nothing.
     */
    @Override
    public void setRecorderLooping(boolean looping) {
        Logger.d(TAG, "Recorder looping = " + looping);
        boolean prevLooping = recorderLooping;
        recorderLooping = looping;
        if (prevLooping == false && looping == true)
        {
            markPlayOrderStarted(1);
        }
    }

    @Override
    public void requestAudioFocus(boolean needed) {
    }

    @Override
    public void applySpeakerChange(int micType, boolean isPeerChat) {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setHardwareAec(boolean use) {
    }

    /**
     * Runs once per call, on the first player-looping notification. It marks AudioPlay as started
     * and restores the speaker state saved by startManagement on hardware AEC models outside group
     * calls. It then reroutes for an answerer, or for a caller in bluetooth muted or bluetooth call
     * mode.
     */
    private void checkCallEstablished() {
        // A false notification never establishes the call, and once callEstablished is set, later
        // notifications return here until onDestroy clears it.
        if (callEstablished || !playerLooping) {
            return;
        }

        markPlayOrderStarted(0);

        callEstablished = true;
        if (ModelAudioProfiles.isHardwareAecModel() && !groupCall) {
            Logger.w(TAG, "call established, reset speaker state to " + savedSpeakerState);
            setSpeakerOn(savedSpeakerState);
        }

        if (!caller) {
            Logger.w(TAG, "As an answerer, launch delayed changeSpeakerType() when call accepted");
            changeSpeakerType3();
        } else if (bluetoothCallMode || bluetoothMuted) {
            Logger.w(TAG, "Karaoking, launch delayed changeSpeakerType() when call accepted");
            changeSpeakerType3();
        }
    }

    /**
     * Every notification, including false, goes through checkCallEstablished, which ignores it
     * unless the player is looping.
     */
    @Override
    public void setPlayerLooping(boolean looping) {
        Logger.d(TAG, "Player looping = " + looping);
        playerLooping = looping;

        checkCallEstablished();
    }

    @Override
    public boolean isRecorderResetPending() {
        return recorderResetPending;
    }

    @Override
    public void onRecorderResetDone() {
        Logger.d(TAG, "Recorder reset done");
        recorderResetPending = false;
    }

    @Override
    public boolean isPlayerResetPending() {
        return playerResetPending;
    }

    @Override
    public void onPlayerResetDone() {
        Logger.d(TAG, "Player reset done");
        playerResetPending = false;
    }

    /**
     * Maps a UI level to a stream index as streamMax*(vol+1)/levelCount. With max 7 and 10 levels,
     * level 4 gives 7*5/10=3, and level 0 is forced to 0 and marks the stream muted. Results above
     * the maximum are clamped. The volume actually applied is read back and stored.
     */
    public void setStreamVolumeLevel(int vol) {
        int streamMax = audioManager.getStreamMaxVolume(getSpeakerPolicy());
        int streamVol = streamMax * (vol + 1) / MicrophoneManager.getInstance().getVolumeLevelCount();
        if (streamVol > streamMax) {
            audioManager.setStreamVolume(getSpeakerPolicy(), streamMax, 0);
        } else if (vol == 0) {
            streamMuted = true;
            audioManager.setStreamVolume(getSpeakerPolicy(), 0, 0);
        } else {
            audioManager.setStreamVolume(getSpeakerPolicy(), streamVol, 0);
        }
        setSpeakerVolume(audioManager.getStreamVolume(getSpeakerPolicy()));
    }

    /**
     * Rotates the record source MIC, DEFAULT, VOICE_CALL, VOICE_COMMUNICATION and back to MIC; the
     * new source applies only when the recorder next reads getRecordSource.
     */
    @Override
    public void cycleSource() {
        if (getRecordSource() == MediaRecorder.AudioSource.MIC) {
            setRecordSource3(MediaRecorder.AudioSource.DEFAULT);
        } else if (getRecordSource() == MediaRecorder.AudioSource.DEFAULT) {
            setRecordSource3(MediaRecorder.AudioSource.VOICE_CALL);
        } else if (getRecordSource() == MediaRecorder.AudioSource.VOICE_CALL) {
            setRecordSource3(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        } else if (getRecordSource() == MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
            setRecordSource3(MediaRecorder.AudioSource.MIC);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public int getPlayLatencyFactor() {
        int latencyFactor = 4;

        return latencyFactor;
    }

    /**
     * Returns the model profile's first AEC flag rather than any plug state; setupSpeakerphone
     * uses it to choose STREAM_MUSIC.
     */
    public boolean isWiredHeadsetPlugged() {
        return ModelAudioProfiles.shouldUseAecSetting1();
    }

    /**
     * Slots 0 and 1 are voice call mono and stereo, 2 and 3 music stereo and mono, all at 16 kHz;
     * slot 4 is SCO mono at 8 kHz.
     */
    private void initPlayConfigs() {
        playConfigs[0]
                = new PlayConfig(AudioManager.STREAM_VOICE_CALL, AudioFormat.CHANNEL_OUT_MONO, 16000, AudioFormat.ENCODING_PCM_16BIT);
        playConfigs[1]
                = new PlayConfig(AudioManager.STREAM_VOICE_CALL, AudioFormat.CHANNEL_OUT_STEREO, 16000, AudioFormat.ENCODING_PCM_16BIT);
        playConfigs[2]
                = new PlayConfig(AudioManager.STREAM_MUSIC, AudioFormat.CHANNEL_OUT_STEREO, 16000, AudioFormat.ENCODING_PCM_16BIT);
        playConfigs[3]
                = new PlayConfig(AudioManager.STREAM_MUSIC, AudioFormat.CHANNEL_OUT_MONO, 16000, AudioFormat.ENCODING_PCM_16BIT);
        playConfigs[4]
                = new PlayConfig(AudioManager.STREAM_BLUETOOTH_SCO, AudioFormat.CHANNEL_OUT_MONO, 8000, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * The wanted size is AudioParams parameter 22 in frames times the 20 ms frame size. If
     * AudioTrack needs more, its minimum is rounded up to whole frames. At 16 kHz mono 16-bit a
     * frame is 640 bytes, so 8 frames give 5120; a minimum of 6000 becomes 10 frames, or 6400
     * bytes.
     */
    @Override
    public int getPlayBufferSize() {
        AudioParams aParams = AudioParams.inst();
        int frameSize = getPlayFrameSize();
        int actualSize = aParams.getParamsFromIndex(22) * frameSize;
        int minSize = AudioTrack.getMinBufferSize(getPlaySampleRateValue(),
                getChannelConfig(),
                getBitDepth());

        Logger.e(TAG, "playMinSize=" + minSize);
        if ( minSize > actualSize ){
            Logger.v(TAG, "[audio]audio track minSize >= 120ms, actualSize=" + minSize);
            actualSize = (minSize / frameSize + (minSize % frameSize == 0 ? 0:1)) * frameSize;
        }
        return actualSize;
    }

    /**
     * At 44.1 kHz, 16-bit stereo this is 44100*20*2*2/1000 = 3528 bytes. A zero result becomes 1,
     * so getPlayBufferSize can always divide by it.
     */
    @Override
    public int getPlayFrameSize() {
        // bytes in one 20 ms frame
        int bufferSizeIn20Ms = getPlaySampleRateValue() * 20 * getFormatBits()
                * getChannelCount()/1000;
        return bufferSizeIn20Ms == 0? 1 : bufferSizeIn20Ms;
    }

    /**
     * When the recorder reports only zero samples, the model's default call mode is reapplied;
     * applyAudioMode may still delay it because of the start order.
     */
    @Override
    public void onRecordSilent()
    {
        int mode = getAudioMode();
        Logger.w(TAG, "Record all zero, switch mode to default mode:" + mode);
        applyAudioMode(mode);
    }

    @Override
    public void setRecorderCallback(YYMedia.MediaReadyListener callback) {
        mediaCallback = callback;
    }

    /**
     * Until the server config arrives, status 912 is replaced by 919 for the listener, and a
     * DelayedModeSwitch is posted to the main thread 10 s later. applyServerConfig then replays
     * the held 912, which passes through unchanged because modeCheckPending is false by then.
     */
    @Override
    public void notifyRecorderStatus(int message) {
        Logger.e(TAG, "notifyAudioRecorderStatus state=" + message);
        synchronized(this) {
            if (modeCheckPending && message == 912) {
                modeRetryPending = true;

                handler.postDelayed(new DelayedModeSwitch(this), 10*1000);
                message = 919;
            }
        }

        if (mediaCallback != null) {
            mediaCallback.onMediaReady(message);
        }
    }

    /**
     * Compares the current route with what the model profile now asks for. The mode is corrected
     * at once only for a known caller, and not while recording through SCO. Record and play
     * mismatches are collected, and any of them wakes RouteThread. The array arguments are not
     * read.
     */
    @Override
    public void applyServerConfig(int configs[], int params[]) {
        boolean hwChanged = false;
        boolean swChanged = false;
        synchronized(this) {
            modeCheckPending = false;
            if (modeRetryPending)
            {
                modeRetryPending = false;
                notifyRecorderStatus(912);
            }
        }

        if (getAudioMode() != audioManager.getMode()) {
            Logger.w(TAG, "Warning! server gives a different mode config! current mode is " + audioManager.getMode() + " but server requires " + getAudioMode());
            if (recordDevice == 4) {
                Logger.i(TAG, "Using bluetooth sco, the mode change will be recorded and performed when sco is off");
            } else if (this.callerStateKnown && this.caller) {
                Logger.w(TAG, "Caller, set Mode to default call mode immediately");
                applyAudioMode(getAudioMode());
            }
        }

        int tmRecordSource = 0;
        int tmLayout = 0;
        if (recordDevice != 4) {
            // swapRecordSource writes the profile's source and returns the one before it, so this
            // comparison both applies the new source and detects the change.
            int realRecordSource = swapRecordSource(ModelAudioProfiles.getMicTypeSetting(getRecordDevice()));
            if (recordSource != realRecordSource) {
                Logger.w(TAG, "Warning! servier configs a different micType: " + recordSource + ", the old value is: " + realRecordSource);
                hwChanged = true;
            }

            // The previous channel count and layout are kept before the profile layout is applied,
            // so that both a mono/stereo switch and a change between stereo layouts count as a
            // change.
            tmRecordSource = getRecordChannelCount();
            tmLayout = recordChannelCount;
            setRecordChannelLayout(ModelAudioProfiles.getMicSourceSetting(recordDevice));
            if (tmRecordSource != getRecordChannelCount()) {
                Logger.w(TAG, "Warning! server configs a different channel setting, origin:" + tmRecordSource + ", and server requires:" + getRecordChannelCount());
                hwChanged = true;
            }
            if (getRecordChannelCount() > 1 && tmLayout != recordChannelCount) {
                Logger.w(TAG, "The server configs to switch channel, origin:" + tmLayout + ", server requires:" + recordChannelCount);
                hwChanged = true;
            }
        }

        if (deviceType != 4) {
            boolean isStereo = ModelAudioProfiles.shouldUseStereo();
            // The XOR is true exactly when the current layout disagrees with the profile; for
            // example, current mono against a stereo profile gives false^true, which is a
            // conflict.
            if (channelConfig == AudioFormat.CHANNEL_OUT_STEREO ^ isStereo) {
                Logger.w(TAG, "Warning! channel config conflict between server and local");
                swChanged = true;
            }

            if (isSpeakerphoneOn()) {
                boolean isMusic = ModelAudioProfiles.shouldUseAecSetting1();
                if (playStream == AudioManager.STREAM_MUSIC ^ isMusic) {
                    Logger.w(TAG, "Warning! stream config conflict between server and local");
                    swChanged = true;
                }
            }

            AudioParams audioInst = AudioParams.inst();
            if (audioInst != null) {

                // A local play buffer of 8 frames of 20 ms (160 ms) is expected; any other value
                // of parameter 22 counts as a change.
                if (audioInst.getParamsFromIndex(22) != 8){
                    Logger.e(TAG, "Warning! play buffer size config conflict between server and local");
                    swChanged = true;
                }
            }
        }
        if (hwChanged || swChanged) {
            Logger.w(TAG, "Some parameters have been changed by server config, call changeSpeakerType()");
            changeSpeakerType3();
        }
    }

    /**
     * ACTION_HEADSET_PLUG is a sticky broadcast, so registerReceiver returns the last plug intent
     * and the current state is known without waiting. State 1 reports headset status 2 with a mic
     * and 1 without; anything else reports 0. Any exception is logged and returns -1.
     */
    private int registerHeadsetPlugReceiver2() {
        int ret = 0;
        Logger.d(TAG, "registerHeadsetPlugReceiver()");
        try {
            AudioParams audioInst = AudioParams.inst();
            if (!headsetReceiverRegistered) {
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
                Intent intent = context.registerReceiver(headsetReceiver, iFilter);
                headsetReceiverRegistered = true;

                if (intent != null) {
                    headsetState = intent.getIntExtra("state", 0);
                    headsetMic = intent.getIntExtra("microphone", 0);
                    headsetName = intent.getStringExtra("name");

                    if (headsetState == 1) {
                        Logger.w(TAG, "Headset \"" + headsetName + "\" with" + (headsetMic == 1 ? "" : "out") + " mic is already pluged in");
                        if (headsetMic == 1) {
                            audioInst.setHeadsetStatus(2);
                        } else {
                            audioInst.setHeadsetStatus(1);
                        }
                    }
                }

                if (headsetState != 1) {
                    audioInst.setHeadsetStatus(0);
                    Logger.w(TAG, "No headset detected");
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "registerHeadsetPlugReceiver error");
            ret = -1;
        }
        return ret;
    }

    /**
     * Reports headset status -1 and, if registered, unregisters and resets the cached values, so
     * isHeadsetPlugged and isHeadsetMic become false.
     */
    private void unregisterHeadsetPlugReceiver2() {
        Logger.d(TAG, "unregisterHeadsetPlugReceiver()");
        AudioParams audioInst = AudioParams.inst();
        if (audioInst != null) {
            audioInst.setHeadsetStatus(-1);
        }
        if (headsetReceiverRegistered) {
            try {
                context.unregisterReceiver(headsetReceiver);
                headsetReceiverRegistered = false;
            } catch (Exception e) {
            }

            headsetState = -1;
            headsetMic = -1;
            headsetName = "";
        }
    }

    /**
     * Only a positive state counts, so both the unknown value -1 and an unplugged 0 read as no
     * headset.
     */
    public boolean isHeadsetPlugged() {
        return headsetState > 0;
    }

    public boolean isHeadsetMic() {
        return headsetMic > 0;
    }

    /**
     * Mic type 1 gives MIC, 2 VOICE_CALL, 3 VOICE_COMMUNICATION, and any other value, including 0
     * or -1, gives DEFAULT. The source in effect before the call is returned.
     */
    public int swapRecordSource(int micType) {
        int lastSource = recordSource;

        switch (micType) {
            case 1:
                setRecordSource3(MediaRecorder.AudioSource.MIC);
                break;
            case 2:
                setRecordSource3(MediaRecorder.AudioSource.VOICE_CALL);
                break;
            case 3:
                setRecordSource3(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
                break;
            default:
                setRecordSource3(MediaRecorder.AudioSource.DEFAULT);
                break;
        }
        return lastSource;
    }

    @Override
    public int getMode() {
        return audioManager.getMode();
    }

    @Override
    public void onAudioStarted() {
        // Workaround for re-created AudioTrack/Opensl without record restart
        if (ModelAudioProfiles.shouldResetRecorderOnAudioTrack()) {
            Logger.w(TAG, "AudioTrack/Opensl started, mark recorder for reset if needed");
            markRecorderReset();
        }
    }

    /**
     * The route is recomputed only when the muted value changes and bluetooth muted or bluetooth
     * call mode is on; otherwise only the flag changes.
     */
    @Override
    public void setMuted(boolean b) {
        if (muted != b) {
            muted = b;
            if (isBluetoothMuted() || isBluetoothCallMode()) {
                changeSpeakerType3();
            }
        }
        Logger.e(TAG, "muteMe: " + b);
    }

    public boolean isBluetoothMuted() {
        return bluetoothMuted;
    }

    public boolean isBluetoothCallMode() {
        return bluetoothCallMode;
    }

    @Override
    public void setGroupCall(boolean isGroup) {
        Logger.i(TAG, "setIsGroupCall " + isGroup);
        groupCall = isGroup;
    }

    public boolean isGroupCall() {
        return groupCall;
    }


    /**
     * Stores the stream type OpenSL play should use and wakes RouteThread; the stored value is
     * returned unchanged. An unsupported type is dropped later by setPlayStream3.
     */
    @Override
    public int setSpeakerTypeValue(int speakerType) {
        openSlPlayType = speakerType;
        Logger.i(TAG, "Using OpenSL play, change speaker type");
        changeSpeakerType3();
        return openSlPlayType;
    }

    @Override
    public int getSpeakerType() {
        return openSlPlayType;
    }

    @Override
    public void setDefaultToBluetooth(boolean isDefault) {
        Logger.i(TAG, "setDefaultToBluetooth:" + isDefault);
        defaultToBluetooth = isDefault;
    }

    @Override
    public void enableBluetoothManagement(boolean isEnable) {
        Logger.i(TAG, "enableBluetoothManagement:" + isEnable);
        bluetoothManaged = isEnable;
    }

    /**
     * Only wakes RouteThread, which reads the current device state on its next pass. Waking with
     * true also skips that pass's volume check. Before startManagement the request is dropped.
     */
    @Override
    public void changeSpeakerType3() {
        Logger.d(TAG, "Change speaker type");
        if( false == started ){
            Logger.w(TAG, "AudioDeviceManagerHelloYo not started.");
            return;
        }
        if ( null != routeThread ){
            // routeThread will get latest state and do the job
            routeThread.wakeRouteThread(true);
        }
    }

    /**
     * Reads the decimal digits of startOrder: the units digit ranks AudioPlay, the tens
     * AudioRecord and the hundreds SetMode, so 213 gives ranks 3, 1 and 2. After sorting with
     * StreamOrderComparator, each rank is replaced by its position. A value of zero or less
     * disables ordering.
     */
    public void initPlayOrder() {
        int factor = 1;
        String log = "";
        int v = SdkEnvironment.CONFIG.startOrder;
        if ( v <= 0) {
            orderEnabled = false;
            return;
        }
        orderEnabled = true;
        for (int i = 0; i < 3; i++) {
            playOrder[i] = new StreamOrder(i, (v / factor) % 10);
            playOrderState[i] = playOrder[i];
            factor = factor * 10;
        }

        Arrays.sort(playOrder, new StreamOrderComparator(this));
        log = "Start order: MRP=" + v + "; ";
        for (int i = 0; i < 3; i++) {
            playOrder[i].order = i;
            log += "[" + i + "]-" + orderNames[playOrder[i].type] + ", ";
        }
        Logger.i(TAG, log);
    }

    // True while the stage ordered before playType has not finished yet
    @Override
    public boolean isPlayOrderReady(int playType)
    {
        // A stage never waits in group calls, with ordering off, or after destroy, and the stage
        // in position 0 never waits.
        if (destroyed || groupCall || !orderEnabled) {
            return false;
        }

        int order = playOrderState[playType].order;

        if (order == 0) {
            return false;
        }

        StreamOrder [] vSP = playOrder;
        StreamOrder s = vSP[order - 1];
        if (!s.finished) {
            return true;
        }
        return false;
    }

    /**
     * Only the first call for a stage logs the order summary; later calls return early because
     * finished is already set.
     */
    public void markPlayOrderStarted(int playType)
    {
        if (!orderEnabled)
            return;

        boolean before = playOrderState[playType].finished;
        playOrderState[playType].finished = true;
        if (before)	return;

        String finishedFlag;
        String log = "Start order: ";
        for (int i = 0; i < 3; i++) {
            int type = playOrder[i].type;
            finishedFlag = playOrderState[type].finished ? "[finished]," : "[pending],";
            log += orderNames[type] + finishedFlag;
        }
        Logger.i(TAG, log);
    }

    /**
     * Sets the mode directly unless SetMode must wait or the first-set thread is running. If it
     * must wait and the thread has never run, the thread is started with this mode. Otherwise the
     * requested mode is only logged and not stored. The first direct set also marks SetMode as
     * started.
     */
    private void applyAudioMode(int mode) {
        if (!isPlayOrderReady(2) && firstSetModeThread.getSetModeStatus() != 1) {
            if( audioManager == null )
                return;
            int prevMode = audioManager.getMode();
            audioManager.setMode(mode);
            if (!modeSet) {
                modeSet = true;
                Logger.i(TAG, "First setMode: prevMode:" + prevMode + ", currMode:" + audioManager.getMode());
                markPlayOrderStarted(2);
            } else {
                Logger.i(TAG, "setMode: prevMode:" + prevMode + ", currMode:" + audioManager.getMode());
            }
        } else {
            if (firstSetModeThread.getSetModeStatus() == 0) {
                Logger.i(TAG, "First set mode thread started");
                firstSetModeThread.startSetMode(mode);
            } else {
                Logger.i(TAG, "set mode pended");
            }
            return;
        }
    }

    /**
     * Returns an audio mode, used for SCO recording. In group calls one of six fields is chosen by
     * SDK range and speakerOnCall. Outside group calls the mode is MODE_IN_CALL below LOLLIPOP and
     * MODE_IN_COMMUNICATION from LOLLIPOP on.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int getCallStreamType() {
        int audioMode = AudioManager.MODE_IN_COMMUNICATION;
        if (isGroupCall()) {
            if (speakerOnCall) {
                audioMode = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                        ? callModeLegacySdk
                        : (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 ? callModeMid
                        : callModeHigh);
            } else {
                audioMode = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                        ? inCallModeLegacy
                        : (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 ? inCallModeMid
                        : inCallModeHigh);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            audioMode = AudioManager.MODE_IN_CALL;
        }
        return audioMode;
    }

    private int getVoiceCommMode() {
        return voiceCommModeValue;
    }

    private int getSpeakerMode() {
        return speakerModeValue;
    }

    /**
     * Returns bluetoothModeValue only in group calls without speakerOnCall, and MODE_NORMAL in
     * every other case.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int getBluetoothMode() {
        if (isGroupCall() && !speakerOnCall) {
            return bluetoothModeValue;
        }

        int audioMode = AudioManager.MODE_NORMAL;
        return audioMode;
    }

    /**
     * SCO uses voiceCommModeValue; every other device, including -1, is looked up in the model
     * profile and mapped the same way as in swapRecordSource.
     */
    private int getDeviceRecordSource(int deviceType) {
        int source = MediaRecorder.AudioSource.VOICE_CALL;
        if (deviceType == 4) {
            source = getVoiceCommMode();
        } else {
            switch (ModelAudioProfiles.getMicTypeSetting(deviceType)) {
                case 1:
                    source = MediaRecorder.AudioSource.MIC;
                    break;
                case 2:
                    source = MediaRecorder.AudioSource.VOICE_CALL;
                    break;
                case 3:
                    source = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                    break;
                default:
                    source = MediaRecorder.AudioSource.DEFAULT;
                    break;
            }
        }
        return source;
    }
    
    /**
     * Returns an input channel config, not a count: mono for SCO or when the profile layout is
     * zero or less, stereo otherwise.
     */
    private int getDeviceChannelCount(int deviceType) {
        return (deviceType == 4 || ModelAudioProfiles.getMicSourceSetting(deviceType) <= 0)
                ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
    }
    
    /**
     * Each wired or built-in device consults its own model flag to choose music over voice call.
     * SCO uses speakerModeValue, A2DP always uses music, and any other code, including -1, uses
     * voice call.
     */
    private int getDeviceStreamType(int deviceType) {
        int value = AudioManager.STREAM_MUSIC;
        switch(deviceType) {
            case 0:{
                if (ModelAudioProfiles.shouldUseAecSetting1()) {
                    value = AudioManager.STREAM_MUSIC;
                } else {
                    value = AudioManager.STREAM_VOICE_CALL;
                }
            }
            break;
            case 1: {
                if (ModelAudioProfiles.shouldUseAecSetting2()) {
                    value = AudioManager.STREAM_MUSIC;
                } else {
                    value = AudioManager.STREAM_VOICE_CALL;
                }
            }
            break;
            case 2:
            case 3:{
                if (ModelAudioProfiles.shouldUseAecSetting3()) {
                    value = AudioManager.STREAM_MUSIC;
                } else {
                    value = AudioManager.STREAM_VOICE_CALL;
                }
            }
            break;
            case 4: {
                value = getSpeakerMode(); 
            } break;
            case 5:
                value = AudioManager.STREAM_MUSIC;
                break;
            default:
                value = AudioManager.STREAM_VOICE_CALL;
                break;
        }
        return value;
    }
    
    /**
     * Bluetooth devices (4 and 5) are always mono; all others follow the model's stereo flag.
     */
    private int getDeviceChannelSetting(int deviceType) {
        int value = AudioFormat.CHANNEL_OUT_MONO;
        switch (deviceType) {
            case 4:
            case 5:
                value = AudioFormat.CHANNEL_OUT_MONO;
                break;
            default:
                value = ModelAudioProfiles.shouldUseStereo()
                    ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                break;
        }
        return value;
    }

    /**
     * Gives the stream whose volume controls the device: the play stream itself, except
     * STREAM_BLUETOOTH_SCO for SCO.
     */
    private int adjustRouteValue(int deviceType, int streamType) {
        int value = streamType;
        switch (deviceType) {
            case 4:
                value = AudioManager.STREAM_BLUETOOTH_SCO;
                break;
            default:
                break;
        }
        return value;
    }
    
    /**
     * The mode follows the record device: SCO uses the call mode from getCallStreamType, and any
     * other device uses the model default from getAudioMode.
     */
    private int getDeviceAudioMode(int deviceType) {
        int value;
        switch (deviceType) {
            case 4:
                value = getCallStreamType();
                break;
            default:
                value = getAudioMode();
                break;
        }
        return value;
    }
    
    /**
     * Record rate per record device: 8 kHz for SCO, 44.1 kHz otherwise. getDeviceSampleRateOf
     * gives the same mapping for the play device.
     */
    private int getDeviceSampleRate(int deviceType) {
        int value = 0;
        switch (deviceType) {
            case 4:
                value = 8000;
                break;
            default:
                value = 44100;
                break;
        }
        return value;
    }
    
    private int getDeviceSampleRateOf(int deviceType) {
        return (deviceType == 4)
                ? 8000 : 44100;
    }

    /**
     * type is the stage index into orderNames; order holds the configured rank until initPlayOrder
     * replaces it with the sorted position; finished is set once by markPlayOrderStarted.
     */
    class StreamOrder {
        public int type;
        public int order;
        public boolean finished;

        public StreamOrder(int type, int order) {
            this.type = type;
            this.order = order;
            this.finished = false;
        }
    }

    class PlayConfig {
        public int stream;
        public int channel;
        public int sampleRate;
        public int bitDepth;

        public PlayConfig(int stream, int channel, int sampleRate, int bitDepth) {
            this.stream = stream;
            this.channel = channel;
            this.sampleRate = sampleRate;
            this.bitDepth = bitDepth;
        }
    }

    /**
     * status is 0 before start, 1 while waiting to set the mode, and 2 once done. The thread polls
     * every 100 ms until the previous stage has finished, sets targetMode once and marks SetMode
     * as started. stopped lets stopSetModeThread end the wait early.
     */
    private class FirstSetModeThread extends Thread {

        public int status = 0;
        private int targetMode = AudioManager.MODE_NORMAL;
        private boolean stopped = false;

        @Override
        public void run() {
            while(!stopped) {
                if (isPlayOrderReady(2)) {
                    try {
                        Thread.sleep(100); //100ms
                    } catch (InterruptedException e) { }
                    continue;
                }
                if( audioManager != null ) {
                    int prevMode = audioManager.getMode();
                    audioManager.setMode(targetMode);
                    modeSet = true;
                    Logger.i(TAG, "First setMode: prevMode:" + prevMode + ", currMode:" + audioManager.getMode());
                }
                markPlayOrderStarted(2);
                break;
            }
            stopped = true;
            status = 2;
        }

        /**
         * Starts the thread only if SetMode must wait and the thread has never run, since a thread
         * can start only once. If no wait is needed, applyAudioMode runs directly; with status
         * still 0 and no wait it takes its direct branch, so there is no recursion.
         */
        public void startSetMode(int mode) {
            if (isPlayOrderReady(2)) {
                if (status == 0) {
                    targetMode = mode;
                    status = 1;
                    stopped = false;
                    try {
                        start();
                    } catch (Exception e) {

                    }
                } else {
                    Logger.w(TAG, "FirstSetModeThread is already running or finished");
                }
            } else {
                applyAudioMode(mode);
                status = 2;
            }
        }

        /**
         * The interrupt cuts the 100 ms sleep short, and the join waits at most 1 s. For a thread
         * that was never started, join returns immediately.
         */
        public void stopSetModeThread() {
            if (!stopped) {
                stopped = true;
                interrupt(); // Breaks pending state
                try {
                    join(1000);
                } catch (Exception e) {

                }
            }
        }

        public int getSetModeStatus() {
            return status;
        }

    }

    /**
     * The loop is driven by flags: stopRequested ends it, sleeping tells wakeRouteThread whether
     * an interrupt is needed, and wakeRequested marks a pass triggered by changeSpeakerType3.
     */
    private class RouteThread extends Thread
    {
        private boolean     stopRequested = false;
        private boolean     sleeping = false;
        private boolean     wakeRequested = false;
        private boolean     routeChanged = false;

        @Override
        public void run() {
            RouteState last = new RouteState();
            RouteState now = new RouteState();
            String lastDevice = "";
            int tryLimit = 1;
            int tryTimes = 0;

            while (!stopRequested) {
                selectRouteState(now, true);

                // When the last output was a headset or bluetooth device and the new choice falls
                // back to earpiece or speaker, the speaker is forced on and the choice is made
                // again without SCO. For example, unplugging from wired earpiece 3 gives earpiece
                // 1; with the speaker on, the second selection gives speaker 0.
                if (isCommDevice(last.playDevice)  && isEarDevice(now.playDevice)){
                    setSpeakerOn(true);
                    selectRouteState(now, false);
                }
                if (isRouteStateChanged(last, now) || isPlayStateChanged(last, now)) {
                    // Moving to SCO. A new device name resets the attempt count, so each headset
                    // gets a fresh try.
                    if (deviceSelector != null && (now.recordDevice == 4 || now.playDevice == 4)) {
                        boolean bIsUsingSco = audioManager.isBluetoothScoOn();
                        String devname = deviceSelector.getHeadsetDeviceName();
                        Logger.e(TAG, "bIsUsingSco:" + audioManager.isBluetoothScoOn() + ", devname:" + devname);
                        if (!lastDevice.equals(devname)) {
                            lastDevice = devname;
                            tryTimes = 0;
                        }
                        // SCO is tried only when attempts remain, SCO is not already on, and the
                        // name does not match a model keyword. With SCO already on or a keyword
                        // match, the route is applied without starting SCO. Once the attempts are
                        // used up, last is not updated, so the difference remains and this branch
                        // runs again on the next pass.
                        if (tryTimes < tryLimit && !bIsUsingSco && !ModelAudioProfiles.matchesModelKeyword(devname)) {
                            Logger.i(TAG, "switching to bluetooth sco");
                            applyRouteChange(last, now);
                            boolean ret = deviceSelector.startSco();
                            // If a stop was requested while startSco ran, the loop is left at once
                            // so the exit code below can stop SCO and release the selector.
                            if (stopRequested) {
                                break;
                            }
                            // On failure, SCO is stopped, the attempt is counted, and the choice
                            // is made again without SCO so the fallback route is applied and
                            // recorded as the last route.
                            if (!ret) {
                                deviceSelector.stopSco();
                                tryTimes++;
                                Logger.e(TAG, "Switch to bluetooth sco failed, tried " + tryTimes + "/" + tryLimit);
                                selectRouteState(now, false);
                                applyRouteChange(last, now);
                            }
                             last.copyFrom(now);
                        } else if (bIsUsingSco || ModelAudioProfiles.matchesModelKeyword(devname)) {
                            applyRouteChange(last, now);
                            last.copyFrom(now);
                        }
                    } else if (deviceSelector != null && (last.recordDevice == 4 || last.playDevice == 4)) {
                        // Ordering matters here
                        deviceSelector.stopSco();
                        applyRouteChange(last, now);
                        last.copyFrom(now);
                    } else {
                        applyRouteChange(last, now);
                        last.copyFrom(now);
                    }
                    routeChanged = true;
                    Logger.i(TAG, describePlayback() + "\n" + describeRecord() + "\nmode:" + audioManager.getMode());
                }

                // The wake flag is cleared before sleeping. A wake that arrives while a pass is
                // running does not interrupt, so it is picked up by the next pass, within 2 s.
                wakeRequested = false;
                if (!stopRequested) {
                    sleeping = true;
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        // Nothing
                    }
                    sleeping = false;
                }
                // Only after a timed sleep, and only for the voice call stream, the volume is
                // tracked. A volume above 1 is recorded and unmutes; a drop to 1 or less from a
                // recorded value above 1 forces the level to 0. For example, 5 lowered to 1
                // becomes 0.
                if (!wakeRequested) {
                    if (getSpeakerPolicy() == AudioManager.STREAM_VOICE_CALL) {
                        try{
                            int v = audioManager.getStreamVolume(getSpeakerPolicy());
                            if (v > 1) {
                                streamMuted = false;
                                setSpeakerVolume(v);
                                continue;
                            } else if (v <= 1 && getSpeakerVolume() > 1) {
                                setStreamVolumeLevel(0);
                            }
                        }catch(Exception e){
                            Logger.e(TAG, "mSpeakerTypeChanged  getStreamVolume error");
                        }
                    }
                }
            }
            // Runs when the loop ends: SCO is stopped if still connected and the selector is
            // released, so onDestroy does not need to do either.
            if( deviceSelector.isScoConnected() )
                deviceSelector.stopSco();
            deviceSelector.release();
            stopRequested = true;
        }

        /**
         * Thread.start throws if this thread has already run; the exception is swallowed, so a
         * second start of the same manager leaves no route thread running.
         */
        public void startRouteThread() {
            try {
                start();
            } catch(Exception e) {
            }
        }

        /**
         * The interrupt breaks the 2 s sleep, and the join waits at most 1 s for the exit cleanup.
         */
        public void stopRouteThread() {
            if (!stopRequested) {
                stopRequested = true;
                interrupt(); // Breaks Sleep
                try {
                    join(1*1000);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Interrupts only a sleeping thread. The flag records whether this wake should skip the
         * volume check after the sleep.
         */
        public void wakeRouteThread(boolean longBreak) {
            wakeRequested = longBreak;
            if (sleeping) {
                interrupt();
            }
        }
    };

    /**
     * Wired headset (2), wired earpiece (3), SCO (4) and A2DP (5) count as separate devices;
     * leaving one of them triggers the speaker fallback in RouteThread.
     */
    private boolean isCommDevice(int deviceType) {
        if (deviceType == 3
                || deviceType == 2
                || deviceType == 5
                || deviceType == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Speakerphone (0) and earpiece (1) are the built-in outputs.
     */
    private boolean isEarDevice(int deviceType) {
        if (deviceType == 1
                || deviceType == 0){
            return true;
        } else {
            return false;
        }
    }


    /**
     * Compares only the play-side fields. Differences in audioMode or speakerPolicy alone never
     * cause a route to be applied.
     */
    private boolean isRouteStateChanged(RouteState lastState, RouteState nowState) {
        return lastState.playDevice != nowState.playDevice
                || lastState.playStream != nowState.playStream
                || lastState.playSampleRate != nowState.playSampleRate
                || lastState.channelConfig != nowState.channelConfig;
    }

    /**
     * Compares the record-side fields; a change here is saved through saveRecordState.
     */
    private boolean isPlayStateChanged(RouteState lastState, RouteState nowState) {
        return lastState.recordDevice != nowState.recordDevice
                || lastState.recordSource != nowState.recordSource
                || lastState.recordSampleRate != nowState.recordSampleRate
                || lastState.recordChannelConfig != nowState.recordChannelConfig;
    }

    /**
     * On a RuntimeException the cached value is returned; it starts false.
     */
    private boolean isSpeakerphoneOn() {
        try {
            speakerphoneOn = audioManager.isSpeakerphoneOn();
        } catch (RuntimeException e) {
            Logger.i(TAG, "isSpeakerphoneOn exception" + e.toString());
        }
        return speakerphoneOn;
    }

    /**
     * Failures are logged and ignored, so the speaker state may stay unchanged.
     */
    private void setSpeakerOn(boolean on) {
        try {
            audioManager.setSpeakerphoneOn(on);
        } catch (RuntimeException e) {
            Logger.i(TAG, "setSpeakerOn exception" + e.toString());
        }
    }

    /**
     * Chooses the devices first and then derives every other field from them. Passing false for
     * allowBluetoothSco removes SCO from the choices. In group calls without speakerOnCall the
     * record device is -1 unless the speaker is on. A2DP overrides the derived values with normal
     * mode, music and mono at 44.1 or 16 kHz.
     */
    private void selectRouteState(RouteState route, boolean allowBluetoothSco) {
        if (groupCall) {
            if (speakerOnCall) {
                if(isSpeakerphoneOn()) {
                    route.recordDevice = 0;
                    route.playDevice = 0;
                } else if (isHeadsetPlugged() && isHeadsetMic()) {
                    route.recordDevice = 2;
                    route.playDevice = 2;
                } else if (allowBluetoothSco && deviceSelector != null && deviceSelector.isHeadsetConnected()) {
                    route.recordDevice = 4;
                    route.playDevice = 4;
                } else if (isHeadsetPlugged() && !isHeadsetMic()) {
                    route.recordDevice = 0;
                    route.playDevice = 2;
                } else {
                    route.recordDevice = 1;
                    route.playDevice = 1;
                }
                route.audioMode = getDeviceAudioMode(route.recordDevice);
                route.recordSource = getDeviceRecordSource(route.recordDevice);
                route.playStream = getDeviceStreamType(route.playDevice);
                route.recordSampleRate = getDeviceSampleRate(route.recordDevice);
                route.playSampleRate = getDeviceSampleRateOf(route.playDevice);
                route.recordChannelConfig = getDeviceChannelCount(route.recordDevice);
                route.channelConfig = getDeviceChannelSetting(route.playDevice);
                route.speakerPolicy = adjustRouteValue(route.playDevice, route.playStream);
            } else {
                route.recordDevice = -1;
                if(isSpeakerphoneOn()) {
                    route.recordDevice = 0;
                    route.playDevice = 0;
                } else if (isHeadsetPlugged()) {
                    route.playDevice = 3;
                } else if (bluetoothFallback && deviceSelector != null && deviceSelector.isA2dpConnected()) {
                    route.playDevice = 5;
                    route.audioMode = getBluetoothMode();
                } else {
                    route.playDevice = 1;
                }
                route.audioMode = getDeviceAudioMode(route.recordDevice);
                route.recordSource = getDeviceRecordSource(route.recordDevice);
                route.playStream = getDeviceStreamType(route.playDevice);
                route.recordSampleRate = getDeviceSampleRate(route.recordDevice);
                route.playSampleRate = getDeviceSampleRateOf(route.playDevice);
                route.recordChannelConfig = getDeviceChannelCount(route.recordDevice);
                route.channelConfig = getDeviceChannelSetting(route.playDevice);
                route.speakerPolicy = adjustRouteValue(route.playDevice, route.playStream);
                if (route.playDevice == 5) {
                    route.audioMode = AudioManager.MODE_NORMAL;
                    route.playStream = AudioManager.STREAM_MUSIC;
                    route.speakerPolicy = route.playStream;
                    // A2DP play runs at 44.1 kHz when bluetooth is muted, or in bluetooth call
                    // mode without speakerOnCall; otherwise it runs at 16 kHz.
                    if (isBluetoothMuted()) {
                        route.playSampleRate = 44100;
                    } else if (isBluetoothCallMode() && !isSpeakerOnCall()) {
                        route.playSampleRate = 44100;
                    } else {
                        route.playSampleRate = 16000;
                    }
                    route.channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                }
            }
        } else {
            // Outside group calls the priority is: speaker, wired headset with mic, SCO, then the
            // earpiece microphone, with wired earpiece output if a headset without mic is plugged
            // in.
            if(isSpeakerphoneOn()) {
                route.recordDevice = 0;
                route.playDevice = 0;
            } else if (isHeadsetPlugged() && isHeadsetMic()) {
                route.recordDevice = 2;
                route.playDevice = 2;
            } else if (allowBluetoothSco && deviceSelector != null && deviceSelector.isHeadsetConnected()) {
                route.recordDevice = 4;
                route.playDevice = 4;
            } else {
                route.recordDevice = 1;
                if (isHeadsetPlugged()) {
                    route.playDevice = 3;
                } else {
                    route.playDevice = 1;
                }
            }
            route.audioMode = getDeviceAudioMode(route.recordDevice);
            route.recordSource = getDeviceRecordSource(route.recordDevice);
            route.playStream = getDeviceStreamType(route.playDevice);
            route.recordSampleRate = getDeviceSampleRate(route.recordDevice);
            route.playSampleRate = getDeviceSampleRateOf(route.playDevice);
            route.recordChannelConfig = getDeviceChannelCount(route.recordDevice);
            route.channelConfig = getDeviceChannelSetting(route.playDevice);
            route.speakerPolicy = adjustRouteValue(route.playDevice, route.playStream);
        }
    }
    
    /**
     * Makes the selected record fields visible to the recorder through the getters, under the same
     * lock as the setup methods.
     */
    private void saveRecordState(RouteState route) {
        synchronized (configLock) {
            recordDevice = route.recordDevice;
            recordSource = route.recordSource;
            recordSampleRate = route.recordSampleRate;
            recordChannelConfig = route.recordChannelConfig;
        }
    }
    
    /**
     * Makes the selected play fields visible to the player through the getters, under routeLock.
     */
    private void savePlayState(RouteState route) {
        synchronized(routeLock) {
            deviceType = route.playDevice;
            playStream = route.playStream;
            playSampleRate = route.playSampleRate;
            channelConfig = route.channelConfig;
            speakerPolicy = route.speakerPolicy;
        }
    }

    /**
     * Applies the play side only if it changed. Volume is carried across a change of stream type
     * in proportion to the maximum, with at least 1: voice call at 3 of 5 moved to a music stream
     * with maximum 15 gives 9. The speakerphone is switched off for other outputs, and AudioParams
     * is told the output route.
     */
    private void applyRouteChange(RouteState lastState, RouteState nowState) {
        if (isRouteStateChanged(lastState, nowState)) {
            if (lastState.playDevice != -1 && lastState.playStream != nowState.playStream) {
                int streamVol = audioManager.getStreamVolume(lastState.speakerPolicy);
                int streamMaxVol = audioManager.getStreamMaxVolume(lastState.speakerPolicy);
                int maxVolume = (int)(1.0f * streamVol / streamMaxVol * audioManager.getStreamMaxVolume(nowState.speakerPolicy));
                if (maxVolume <= 0) {
                    maxVolume = 1;
                }
                AudioParams ap = AudioParams.inst();
                ap.resetExtraVol();
                audioManager.setStreamVolume(nowState.speakerPolicy, maxVolume, 0);
            }

            if (nowState.playDevice != 0 && isSpeakerphoneOn()) {
                setSpeakerOn(false);
            }
            savePlayState(nowState);
            AudioParams audioInst = AudioParams.inst();
            if( audioInst != null ){
                int scoState = deviceSelector.getScoState();
                // Output route codes sent to AudioParams: 1 for speaker, 2 while SCO is both
                // connected and on, 3 for wired, and 0 otherwise.
                if( nowState.playDevice == 0) {
                    audioInst.changeAudioOutRoute(1);
                } else {
                    if (scoState == 1 && audioManager.isBluetoothScoOn()) {
                        audioInst.changeAudioOutRoute(2);
                    }else if( audioManager.isWiredHeadsetOn() ) {
                        audioInst.changeAudioOutRoute(3);
                    }else {
                        audioInst.changeAudioOutRoute(0);
                    }
                }
            }
        }

        if (isPlayStateChanged(lastState, nowState)) {
            saveRecordState(nowState);
        }

        // The mode is requested on every apply and passes through the start-order checks in
        // applyAudioMode.
        applyAudioMode(nowState.audioMode);
    }

    /**
     * In one-to-one calls, ringing-mode models are put in MODE_IN_CALL first, and hardware AEC
     * models force the speaker on until the call is established. The selector and headset state
     * must exist before applyDeviceRoute runs. A mode set earlier, while ordering was still off,
     * is marked here once initPlayOrder has enabled it. The route thread starts last.
     */
    @Override
    public void startManagement() {
        Logger.i(TAG, "start ADM management");
        if (!groupCall) {
            if (ModelAudioProfiles.shouldUseRingingMode()) {
                if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
                    Logger.w(TAG, "Setting mode to MODE_IN_CALL");
                    applyAudioMode(AudioManager.MODE_IN_CALL);
                } else {
                    Logger.d(TAG, "Current Mode is MODE_IN_CALL");
                }
            } else {
                Logger.d(TAG, "Current Mode is " + audioManager.getMode());
            }
            if (ModelAudioProfiles.isHardwareAecModel()) {
                savedSpeakerState = isSpeakerphoneOn();
                setSpeakerOn(true);
                Logger.w(TAG, "device " + Build.MODEL + " has to set speaker on when ringing, prev state is " + savedSpeakerState);
            }
        }
        deviceSelector = new AudioDeviceManager(context);
        registerHeadsetPlugReceiver2();
        initDefaultSettings();
        applyDeviceRoute();
        initPlayConfigs();
        initPlayOrder();
        // Before initPlayOrder, orderEnabled is false, so a mode set above was applied directly
        // and its markPlayOrderStarted call did nothing; this records it now that the order
        // exists.
        if (modeSet) {
            markPlayOrderStarted(2);
        }
        routeThread.startRouteThread();
        managing = true;
        Logger.v(TAG, "Current Mode is " + audioManager.getMode() + ", speaker:" + isSpeakerphoneOn());
        started = true;
        instance = this;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public void setRouteOptions(boolean first, boolean second) {
    }

    @Override
    public boolean attachMedia(YYMedia media, boolean enable) {
        return false;
    }

    @Override
    public void setPaused(boolean paused) {
    }

    @Override
    public void setPlayerRole(PlayerRole role) {
    }

}
