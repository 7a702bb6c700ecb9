/*
 * Wraps a native media core behind one Java facade that is driven by call order. The constructor
 * counts instances and picks a config id. init then loads the native libraries, builds the
 * callback hub, the audio engine and MediaSdkCore, and binds YYMediaService. Nearly every public
 * call logs, passes checkSdkCreated, and forwards to mediaSdk, sometimes to audioEngine as well;
 * when the core does not exist it returns 0, false or null. release tears the pieces down, unbinds
 * the service and lowers the instance count. State is shared through static SdkEnvironment fields,
 * the MicrophoneManager singleton and LorlaTorData, so settings made by one instance are seen by
 * the whole process.
 */
package com.lorlator.mobile.mediasdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.lorlator.mobile.audio.AudioDeviceBase;
import com.lorlator.mobile.audio.AudioDeviceManager2;
import com.lorlator.mobile.audio.AudioDeviceManagerLive;
import com.lorlator.mobile.audio.VersionInfo;
import com.lorlator.mobile.audio.LorlaTorData;
import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.network.helper.DeviceTypeHelper;
import com.lorlator.mobile.engine.audio.MicrophoneManager;
import com.lorlator.mobile.update.LibraryUpdater;
import com.lorlator.mobile.update.LibraryUpdaterSingleton;
import com.lorlator.mobile.util.AppSubType;
import com.lorlator.mobile.util.AppType;
import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.NetUtil;
import com.lorlator.mobile.util.PlayerRole;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.util.SessionType;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Usable only as a single live instance: init refuses to run while more than one YYMedia is
 * counted. Expected order: construct, init, prepare/connect/joinChannel, startMedia, then
 * stopMedia and release.
 */
public class YYMedia {

    public static enum GameDataType {
        Full, Increment
    }

    public static enum GameDataTransModel {
        ReliableTransmission, Penetrate, DoubleTrans
    }

    private static final String TAG = "YYMedia";
    /**
     * Static, so setDebugMode on any instance changes it for all of them. When true,
     * checkSdkCreated throws IllegalStateException instead of only logging a warning.
     */
    private static boolean debugEnabled = false;
    public static int instanceTotal = 0;
    /**
     * Raised by each constructor and lowered by each release. init runs only when it is exactly 1.
     * For example, if two objects are constructed and neither is released, the count is 2 and init
     * returns -1.
     */
    private static int instanceCount = 0;
    /**
     * Model-name sets filled once by the static block below. They are final references to mutable
     * sets; this class only adds to them and never reads them.
     */
    public static final HashSet<String> devicesNeedingSpecialMode = new HashSet<String>();
    public static final HashSet<String> devicesMi2Only = new HashSet<String>();
    public static final HashSet<String> devicesWithAudioQuirks = new HashSet<String>();
    static {
        devicesNeedingSpecialMode.add("MI-ONE Plus");
        devicesNeedingSpecialMode.add("Galaxy Nexus");
        devicesMi2Only.add("MI 2");
        devicesWithAudioQuirks.add("MI 2");
        devicesWithAudioQuirks.add("MI-ONE Plus");
        devicesWithAudioQuirks.add("MI 1S");
        devicesWithAudioQuirks.add("GIO-GiONEE C620");
        devicesWithAudioQuirks.add("Coolpad 5891");
    }

    /**
     * Loads the six native libraries through the updater singleton, in the order listed. Every JNI
     * call in this class, including the static ones, needs this to have run first. createSdk
     * catches an UnsatisfiedLinkError raised here and abandons creation.
     */
    public static void loadLibraries(Context context) {
        LibraryUpdater loader = LibraryUpdaterSingleton.initAndGet(context);
        loader.load("gnustl_shared");
        loader.load("openssl");
        loader.load("yyutil");
        loader.load("yycommonlib");
        loader.load("audiosdk");
        loader.load("newaudio");
    }

    /**
     * Has one constant whose wrapped code is 401; the accessor returns that integer.
     */
    public static enum MediaDisconnectErrorType {
        TOKEN_ERROR(401);
        private final int value;

        private MediaDisconnectErrorType(int value) {
            this.value = value;
        }

        public int Media_DisconnectErrorType() {
            return value;
        }
    }

    /**
     * Called from onServiceConnected, after the core has been handed the bound service.
     */
    public static interface ServiceListener {
        public void onServiceConnected();
    }

    public static interface SpeakerChangeListener {
        public void onSpeakerChange(int[] speakerIDList, int length);
    }

    public static interface LocalSpeakListener {
        public void onLocalSpeak(int speakLevel);
    }

    public static interface LocalVolumeListener {
        public void onLocalVolume(int volume);
    }

    public static interface SpeakVolumeListener {
        public void onSpeakerVolume(int SpeakerVolume, int player);
    }

    /**
     * Registered through setMediaReadyListener, which stores it in the callback hub before asking
     * the core to refresh media state.
     */
    public static interface MediaReadyListener {
        public void onMediaState(int linkType, int state);

        public void onMediaDetail(int linkType, int media, int[] src,
                short[][] bidable, short[][] pushable);

        public void onMediaReady(int linkType);
    }

    public static interface RawDataListener {
        public void onRawData(byte[] dataByte, int dataLen);
    }

    public static interface AudioDataListener {
        public void onAudioData(byte[] dataByte, int dataLen);
    }

    public static interface SpeakerDataListener {
        public void onSpeakerData(int[] dataByte, int dataLen);
    }

    public static interface EncodedDataListener {
        public void onEncodedData(byte[] dataByte, int dataLen);
    }

    public static interface SdkInfoListener {
        public void onRecvInfo(int value);

        public void onSendInfo(int value);
    }

    /**
     * Used to load libraries, find the files dir, read the music stream's maximum volume and bind
     * the service.
     */
    Context context = null;
    /**
     * Chooses the config id in the constructor and the audio engine class in createSdk.
     */
    AppType appType = AppType.Unknown;
    AppSubType appSubType = AppSubType.Unknown;
    /**
     * Read by onBoundSdk, isServiceReady and checkServiceBound; this class never assigns it.
     */
    YYMediaService service = null;
    /**
     * Volatile, and set to null by releaseSdk. onBoundSdk copies it into a local first, so it
     * cannot be dereferenced after a concurrent release has cleared it.
     */
    private volatile MediaSdkCore mediaSdk = null;
    private AudioDeviceBase audioEngine = null;
    private MediaCallbackHub mediaCallbacks = null;
    private ServiceListener sdkListener;
    /**
     * Guards every forwarding call. It is set even when mediaSdk.create returns false, so calls
     * still reach the core after init has reported 0.
     */
    private boolean sdkCreated = false;
    /**
     * Cached so that a value set before init is applied by createSdk to both the engine and the
     * core.
     */
    private boolean keepAudioOn = false;
    private boolean playerMuted = false;
    /**
     * Kept even before creation because setCallAccepted reads it. releaseSdkResident resets it to
     * false.
     */
    private boolean isCaller = false;
    /**
     * When true, setCallAccepted does not send the callee-answered signal.
     */
    boolean audioVoipCall = false;
    private AtomicBoolean connectionFlag = new AtomicBoolean(false);

    /**
     * Holds the previous role so setPlayerRole can detect specific role transitions.
     */
    PlayerRole playerRole = PlayerRole.Unknown;

    /**
     * Cleared in unbindYYMediaService; isServiceReady needs it true together with a non-null
     * service.
     */
    boolean serviceBound = false;
    private ServiceConnection serviceConnection = new YYMediaServiceConnection(this);

    /**
     * Writes the static SdkEnvironment config id on every construction, so the last object
     * constructed decides it: 0 for HelloYoRoom and 111 for any other app type.
     */
    public YYMedia(Context context, AppType appType) {
        instanceCount++;
        this.context = context;
        this.appType = appType;
        if (this.appType == AppType.HelloYoRoom) {
            SdkEnvironment.CONFIG.appConfigId = 0;
        } else {
            SdkEnvironment.CONFIG.appConfigId = 111;
        }
    }

    public static int getSdkVersionCode() {
        return VersionInfo.getVersionCode();
    }

    /**
     * Goes straight to JNI without the created check, so the native libraries must already be
     * loaded. In Java, calling a native method before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public void setProxy(boolean bProxy, int ipv4, short port) {
        Logger.i(TAG, "[YYMediaAPI]setProxy enable=" + bProxy + " proxyIp="
                + ipv4 + " proxyPort=" + port);
        YYMediaJniProxy.yymedia_set_proxy_info(bProxy, ipv4, port);
    }

    public void setProxyAuth(boolean bAuth, String userName, String pwd) {
        Logger.i(TAG, "[YYMediaAPI]setProxyAuth enable=" + bAuth);
        YYMediaJniProxy.yymedia_set_proxy_auth_name(bAuth, userName, pwd);
    }

    /**
     * Both fields are always stored, so a call made before init still affects createSdk. The live
     * core is updated only if it already exists.
     */
    public void setAppType(AppType appType, AppSubType subType) {
        this.appType = appType;
        this.appSubType = subType;
        if (checkSdkCreated()) {
            mediaSdk.setAppType(appType, subType);
        }
    }

    /**
     * Only stores the value. It takes effect in the next createSdk through mediaSdk.create and is
     * never pushed to a core that already exists.
     */
    public void setAppSubType(AppSubType subType) {
        this.appSubType = subType;
    }

    /**
     * Idempotent: a second call returns true without rebuilding anything. Returns false when a
     * library fails to load, else the result of mediaSdk.create().
     */
    private boolean createSdk() {

        boolean bOK = false;
        if (sdkCreated) {
            Logger.d(TAG, "sdk has been created...");
            bOK = true;
        } else {
            // A load failure is logged and creation stops, so init reports it.
            try {
                // Load library must be called before any JNI call
                CPUFeatures.init(context);
                loadLibraries(context);
            } catch (UnsatisfiedLinkError e) {
                Logger.i(TAG, "### load library failed in YYMediaService!!!", e);
                return false;
            }
            // configOutputDir is recomputed on every creation, so a setFileOutputDir(1, ...) call
            // made before init is overwritten here.
            SdkEnvironment.appFilesDir = context.getFilesDir().getPath();
            SdkEnvironment.configOutputDir = SdkEnvironment.appFilesDir
                    + File.separator;

            // Fills the debug dir only when nothing has set it yet, so an earlier
            // setFileOutputDir(0, ...) takes precedence.
            if (!SdkEnvironment.debugFileOutputDirInit) {
                SdkEnvironment.debugOutputDir = Environment
                        .getExternalStorageDirectory() + File.separator + "sdk"
                        + File.separator;
                SdkEnvironment.debugFileOutputDirInit = true;
            }

            Logger.i(TAG, "[YYMediaAPI]create instance @" +
                    SystemClock.uptimeMillis());
            Logger.i(TAG, "[YYMediaAPI]SDK Version:"
                    + VersionInfo.getVersionName());
            Logger.i(TAG,
                    "[YYMediaAPI]SDK Version Code:" + VersionInfo.getVersionCode());
            Logger.i(TAG,
                    "[YYMediaAPI]SDK Version Tag:" + VersionInfo.getBuildType());
            // Build info is passed to the native layer right after the libraries load and before
            // any native component is created.
            YYMediaJniProxy.yymedia_set_build_info(VersionInfo.getVersionCode(),
                    VersionInfo.getVersionName(), VersionInfo.getBuildType(),
                    VersionInfo.isSnapshot, "Android", Build.VERSION.SDK_INT);

            // A fresh hub is created for each creation; listener setters placed on the previous
            // hub do not carry over.
            mediaCallbacks = new MediaCallbackHub();

            MicrophoneManager.init();
            int maxVolume = ((AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE))
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The microphone maximum is the music stream maximum plus 5. For example, a stream
            // maximum of 15 gives 20.
            MicrophoneManager.getInstance().setMaxVolume(4 + maxVolume + 1);

            LorlaTorData.init(context);
            AudioParams.init(context);
            SdkEnvironment.CONFIG.load();

            // HelloYoRoom gets AudioDeviceManager2; every other app type gets
            // AudioDeviceManagerLive.
            if (appType == AppType.HelloYoRoom) {
                audioEngine = new AudioDeviceManager2(context);
            } else {
                audioEngine = new AudioDeviceManagerLive(context);
            }

            AudioDeviceBase.setAppType(appType);

            // The cached keep-on flag is applied before init so the engine starts with it.
            audioEngine.setKeepAudioOn(keepAudioOn);
            audioEngine.init();

            mediaSdk = new MediaSdkCore(mediaCallbacks);
            // Only this result decides bOK. The later steps, including setting sdkCreated, still
            // run when it is false.
            bOK = mediaSdk.create(context, appType, appSubType);
            mediaSdk.setKeepAudioOn(keepAudioOn);
            sdkCreated = true;
            Logger.d(TAG, "[YYMedia] Sdk Created.");
        }
        return bOK;

    }

    /**
     * The flag is cleared first, so a second call returns early. Parts are torn down in this
     * order: callbacks, microphone, core, audio engine, then LorlaTorData.
     */
    private void releaseSdk() {

        if (!sdkCreated) {
            Logger.d(TAG, "has no sdk to release...");
            return;
        }
        // Clearing the flag first also makes the public forwarding methods skip the core while the
        // teardown below runs.
        sdkCreated = false;

        mediaCallbacks.release();
        mediaCallbacks = null;

        MicrophoneManager.release();

        mediaSdk.release();
        mediaSdk = null;

        audioEngine.release();
        audioEngine = null;
        LorlaTorData.release();

        Logger.d(TAG, "[YYMedia] Sdk Released.");
    }

    /**
     * Keeps the core, hub and engine alive and leaves sdkCreated true. It drops the ringtone
     * listener, resets isCaller and playerRole, releases the engine's resident state and releases
     * LorlaTorData.
     */
    private void releaseSdkResident() {
        if (!sdkCreated) {
            Logger.d(TAG, "has no sdk to release2...");
            return;
        }

        mediaCallbacks.setRingtoneListener((YYMedia.RingtoneListener) null);
        isCaller = false;
        audioEngine.releaseResident();
        playerRole = PlayerRole.Unknown;
        LorlaTorData.release();
        Logger.d(TAG, "[YYMedia] Sdk Released resident.");
    }

    /**
     * Does nothing to the core when mediaSdk is null. It is only reached from onServiceConnected
     * while a listener is set.
     */
    private void onBoundSdk() {
        MediaSdkCore sdk = mediaSdk;
        if (sdk != null) {
            sdk.setService(service);
        }
        Logger.d(TAG, "[YYMedia] onBoundSdk.");
    }

    /**
     * Stored whether or not the core exists, so setCallAccepted sees it even when it was set
     * before init.
     */
    public void setIsCaller(boolean caller) {
        Logger.d(TAG, "[YYMediaAPI]:setIsCaller = " + caller);
        isCaller = caller;
        if (checkSdkCreated()) {
            mediaSdk.setIsCaller(caller);
            audioEngine.setIsCaller(caller);
        }
    }

    /**
     * Not cached: when the core does not exist yet, the value is lost.
     */
    public void setIsGroupCall(boolean isGroup) {
        Logger.d(TAG, "[YYMediaAPI]:setIsGroupCall = " + isGroup);
        if (checkSdkCreated()) {
            mediaSdk.setIsGroupCall(isGroup);
            audioEngine.setIsGroupCall(isGroup);
        }
    }

    /**
     * Returns -1 when exactly one instance is not counted, 1 when creation succeeded and 0 when it
     * failed. The service is bound in either of the last two cases. The listener is stored before
     * binding so the connection callback can find it.
     */
    public int init(ServiceListener listener) {
        int ret = 0;
        if (instanceCount != 1) {
            Logger.e(TAG, "MediaSDK createSdk exception, yymedia count:"
                    + instanceCount);
            return -1;
        } else {
            sdkListener = listener;
            boolean createSdkReuslt = createSdk();
            bindYYMediaService();
            ret = createSdkReuslt ? 1 : 0;
        }
        return ret;
    }

    /**
     * Package-private. After release has cleared sdkListener, a late connection is only logged and
     * the core is not given the service.
     */
    final void onServiceConnected() {

        ServiceListener listener = sdkListener;
        if (listener != null) {
            onBoundSdk();
            listener.onServiceConnected();
            Logger.d(TAG, "MediaSDK service connected");
        } else {
            Logger.d(TAG,
                    "MediaSDK service connected but no listener to handle it");
        }
    }

    public boolean isServiceReady() {
        return serviceBound && service != null;
    }

    /**
     * Logs the caller's stack trace, built from a new Throwable, so the skipped call can be found.
     * In debug mode it throws instead of returning false.
     */
    private boolean checkSdkCreated() {
        if (!sdkCreated) {
            StringWriter sw = new StringWriter();
            new Throwable().printStackTrace(new PrintWriter(sw));
            Logger.w(TAG, "sdk not created stack=" + sw.toString());

            if (debugEnabled) {
                throw new IllegalStateException("YYMedia sdk not created");
            }
        } else {
            return true;
        }
        return false;
    }

    private boolean checkServiceBound() {
        if (!serviceBound || service == null) {
            Logger.e(TAG, "[yymedia-svc]service haven't been bound!");
            return false;
        }
        return true;
    }

    /**
     * Adds this device's type, narrowed to a byte, to the caller's parameters.
     */
    public void prepare(int topSid, int sid, int subSid, int ip, byte[] ipv6,
            int innerToken, int innerTime, byte[] account) {

        Logger.d(TAG, "[YYMediaAPI]prepare:" + topSid + "," + sid);
        if (checkSdkCreated()) {
            mediaSdk.prepare(topSid, sid, subSid, ip, ipv6, innerToken,
                    innerTime, (byte) DeviceTypeHelper.getDeviceType(context), account);
        }
    }

    /**
     * The audio engine is notified before the core starts connecting.
     */
    public void connect() {

        Logger.d(TAG, "[YYMediaAPI]connect");
        if (checkSdkCreated()) {
            audioEngine.onConnect();
            mediaSdk.connect();
        }
    }

    public void updateNetworkOp(int netType, List<NetworkNode> msList, int vps,
            int viros) {

        // msList must be non-null, because its size is logged before the created check runs.
        Logger.d(TAG, "[YYMediaAPI]networkOP:" + netType + ",msList:"
                + msList.size());
        if (checkSdkCreated()) {
            mediaSdk.updateNetworkOp(netType, msList, vps, viros);
        }
    }

    public void disconnect() {

        Logger.d(TAG, "[YYMediaAPI]disconnect");
        if (checkSdkCreated()) {
            mediaSdk.disconnect();
        }
    }

    /**
     * Clears the engine first, then the core. Unlike release, the objects stay in place.
     */
    public void releaseAll() {

        Logger.d(TAG, "[YYMediaAPI]releaseAll");
        if (checkSdkCreated()) {
            audioEngine.releaseAll();
            mediaSdk.releaseAll();
        }
    }

    public void joinChannel(int appid, int channelId, int uid,
            int linkdAddrCount, byte[] ipArr, int ipArrSize,
            List<NetworkNode> msNetworkNodeList, byte[] ipv6,
            int transMode) {

        Logger.d(TAG, "[YYMediaAPI] joinChannel");
        if (checkSdkCreated()) {
            mediaSdk.joinChannel(appid, channelId, uid, linkdAddrCount, ipArr, ipArrSize,
                    msNetworkNodeList, ipv6, transMode);
        }
    }

    public void leaveChannel()
    {

        Logger.d(TAG, "[YYMediaAPI] leaveChannel");
        if (checkSdkCreated()) {
            mediaSdk.leaveChannel();
        }
    }

    public void joinPkChannel(int appid, int channelId, int uid,
            byte[] ipArr, int ipArrSize, List<NetworkNode> msNetworkNodeList,
            byte[] ipv6, int transMode) {

        Logger.d(TAG, "[YYMediaAPI] joinPkChannel");
        if (checkSdkCreated()) {
            mediaSdk.joinPkChannel(appid, channelId, uid, ipArr, ipArrSize,
                    msNetworkNodeList, ipv6, transMode);
        }
    }

    public void leavePkChannel(int uid)
    {
        Logger.d(TAG, "[YYMediaAPI] leavePkChannel");
        if (checkSdkCreated()) {
            mediaSdk.leavePkChannel(uid);
        }
    }

    public void startMedia() {

        Logger.d(TAG, "[YYMediaAPI]startMedia");
        if (checkSdkCreated()) {
            mediaSdk.startMedia();
        }
    }

    /**
     * NetUtil and SdkEnvironment are reset even when the core does not exist. beforeStopMedia
     * always runs before stopMedia.
     */
    public void stopMedia() {

        Logger.d(TAG, "[YYMediaAPI]stopMedia");
        if (checkSdkCreated()) {
            mediaSdk.beforeStopMedia();
            mediaSdk.stopMedia();
        }
        NetUtil.reset();
        SdkEnvironment.reset();
    }

    /**
     * Same as stopMedia, except that SdkEnvironment keeps its values, including the output dirs
     * and net types.
     */
    public void stopMediaOnly() {

        Logger.d(TAG, "[YYMediaAPI]stopMedia");
        if (checkSdkCreated()) {
            mediaSdk.beforeStopMedia();
            mediaSdk.stopMedia();
        }
        NetUtil.reset();
    }

    /**
     * Checks the service binding, not the SDK, so it works only after the service has connected.
     */
    public void stopServiceForeground() {

        Logger.d(TAG, "[YYMediaAPI]stopServiceForeground");
        if (checkServiceBound()) {
            service.stopServiceForeground();
        }
    }

    /**
     * Like the other getters here, it returns 0 when the core does not exist, which cannot be told
     * apart from a real zero.
     */
    public int getSendCount() {
        return checkSdkCreated() ? mediaSdk.getSendCount() : 0;
    }

    public int getRecvCount() {
        return checkSdkCreated() ? mediaSdk.getRecvCount() : 0;
    }

    public void startRecord() {

        Logger.d(TAG, "[YYMediaAPI]startRecord");
        if (checkSdkCreated()) {
            mediaSdk.startRecord();
        }
    }

    public void stopRecord() {

        Logger.d(TAG, "[YYMediaAPI]stopRecord");
        if (checkSdkCreated()) {
            mediaSdk.stopRecord();
        }
    }

    public void setMicVolume(int decibel) {

        Logger.d(TAG, "[YYMediaAPI]setMicVolume");
        if (checkSdkCreated()) {
            mediaSdk.setMicVolume(decibel);
        }
    }

    public int getMicVolume() {

        Logger.d(TAG, "[YYMediaAPI]getMicVolume");
        return checkSdkCreated() ? mediaSdk.getMicVolume() : 0;
    }

    public int getMicMinVolume() {

        Logger.d(TAG, "[YYMediaAPI]getMicMinVolume");
        return checkSdkCreated() ? mediaSdk.getMicMinVolume() : 0;
    }

    /**
     * Every new effect is set to volume 30 right after it starts, so an earlier setEffectVolume
     * for the same id is overridden.
     */
    public void playSoundEffect(int SoundId, String filePath, int loop_count) {

        Logger.d(TAG, "[YYMediaAPI]playSoundEffectEffect: " + filePath);
        if (checkSdkCreated()) {
            mediaSdk.playSoundEffect(SoundId, filePath, loop_count);
            setEffectVolume(SoundId, 30);
        }
    }

    public void setEffectVolume(int SoundId, int volume) {

        if (checkSdkCreated()) {
            mediaSdk.setEffectVolume(SoundId, volume);
        }
    }

    public void pausePlaySoundEffect(int id) {

        Logger.d(TAG, "[YYMediaAPI]pausePlaySoundEffectEffect");
        if (checkSdkCreated()) {
            mediaSdk.pauseSoundEffect(id);
        }
    }

    public void resumePlaySoundEffect(int id) {

        Logger.d(TAG, "[YYMediaAPI]resumePlaySoundEffectEffect");
        if (checkSdkCreated()) {
            mediaSdk.resumeSoundEffect(id);
        }
    }

    public void stopStatistics() {

        Logger.d(TAG, "[YYMediaAPI]stopStatistics");
        if (checkSdkCreated()) {
            mediaSdk.stopStatistics();
        }
    }

    public void muteMe(boolean mute) {

        Logger.d(TAG, "[YYMediaAPI]mute me:" + mute);
        if (checkSdkCreated()) {
            mediaSdk.muteMe(mute);
            audioEngine.muteMe(mute);
        }
    }

    /**
     * Both components are told first. Then, for example, accepted=true with isCaller=true, the
     * microphone manager not busy and audioVoipCall=false sends sendCalleeAnswered. Changing any
     * one of those conditions skips it.
     */
    public void setCallAccepted(boolean accepted) {

        Logger.d(TAG, "[YYMediaAPI]set call accepted:" + accepted);
        if (checkSdkCreated()) {
            mediaSdk.setCallAccepted(accepted);
            audioEngine.setCallAccepted(accepted);

            boolean bMicMgrBusy = MicrophoneManager.getInstance().isBusy();

            if (accepted && isCaller && !bMicMgrBusy && !audioVoipCall) {
                Logger.d(TAG, "[YYMediaApi] sendCalleeAnswered");
                mediaSdk.sendCalleeAnswered();
            }
        }
    }

    public void setPlaybackVolume(int volume) {

        if (checkSdkCreated()) {
            mediaSdk.setPlaybackVolume(volume);
        }
    }

    public void setOperator(String operator, int simId) {

        Logger.i(TAG, "[YYMediaAPI]setOperator");
        if (checkSdkCreated()) {
            mediaSdk.setOperator(operator, simId);
        }
    }

    public void setCountry(String country) {

        Logger.i(TAG, "[YYMediaAPI]setCountry");
        if (checkSdkCreated()) {
            mediaSdk.setCountry(country);
        }
    }

    /**
     * mutePlayer passes logic=true and setPlayerAudioEnabled passes false. The playerMuted field
     * is not touched here.
     */
    private void setMutePlayerInternal(final boolean mute, boolean logic) {

        if (checkSdkCreated()) {
            mediaSdk.mutePlayer(mute);
            audioEngine.mutePlayer(mute, logic);
        }
    }

    public void mutePlayer(boolean mute) {
        Logger.d(TAG, "[YYMediaAPI]mute player:" + mute);
        setMutePlayerInternal(mute, true);
    }

    /**
     * The parameter shadows the field and is passed on unchanged as mute.
     */
    public void setPlayerAudioEnabled(boolean playerMuted) {
        setMutePlayerInternal(playerMuted, false);
    }

    /**
     * Has no created check: audioEngine is null before init and after release, so this needs a
     * live SDK. The same holds for setInSystemCall, setSpeakerphone and setHeadsetMode below.
     */
    public boolean requestAudioFocus(boolean mode) {

        Logger.d(TAG, "[YYMediaAPI]request AudioFocus management:" + mode);
        return audioEngine.requestAudioFocus(this, mode);
    }

    public void setInSystemCall(boolean b) {

        Logger.d(TAG, "[YYMediaAPI]setInSystemCall:" + b);
        audioEngine.setInSystemCall(b);
    }

    public void setVolLevel(int level) {

        Logger.d(TAG, "[YYMediaAPI]setVolLevel:" + level);
        if (checkSdkCreated()) {
            mediaSdk.setVolLevel(level);
        }
    }

    public int getAudioLevel(int audioLevel) {
        return checkSdkCreated() ? mediaSdk.getAudioLevel(audioLevel) : 0;
    }

    public void setSpeakerphone(final boolean on) {
        audioEngine.setSpeakerphone(on);
    }

    public void setHeadsetMode(boolean headset) {
        audioEngine.setHeadsetMode(headset);
    }

    public void resetAudio() {

        if (checkSdkCreated()) {
            mediaSdk.resetAudio();
            audioEngine.resetAudio();
        }
    }

    public void setStereoPlayer(boolean stereo) {

        Logger.d(TAG,
                "[YYMediaAPI]setStereoPlayer for device not support mono mix:"
                        + stereo);
        if (checkSdkCreated()) {
            mediaSdk.setStereoPlayer(stereo);
        }
    }

    public void setPlayerMaxCount(int count) {

        Logger.d(TAG, "[YYMediaAPI]setPlayerMaxCount=" + count);
        if (checkSdkCreated()) {
            mediaSdk.setPlayerMaxCount(count);
        }
    }

    /**
     * Clearing the listener first stops a late service connection from calling out. The count
     * drops even if the SDK was never created, so a new instance can init afterwards. For example,
     * releasing at a count of 1 gives 0, and the next constructor brings it back to 1.
     */
    public void release() {

        Logger.i(TAG, "[YYMediaAPI]release yymedia service.");
        sdkListener = null;
        releaseSdk();
        unbindYYMediaService();
        instanceCount--;
    }

    public void releaseResident() {

        Logger.i(TAG, "[YYMediaAPI]release yymedia service.");
        releaseSdkResident();
    }

    public int getLossCount() {
        return checkSdkCreated() ? mediaSdk.getLossCount() : 0;
    }

    public int getJitter() {
        return checkSdkCreated() ? mediaSdk.getJitter() : 0;
    }

    public void setCodecList(int[] list) {
        if (checkSdkCreated()) {
            mediaSdk.setCodecList(list);
        }
    }

    public void setRateList(int[] list) {
        if (checkSdkCreated()) {
            mediaSdk.setRateList(list);
        }
    }

    public int getMissingRate() {
        Logger.d(TAG, "[YYMediaAPI]getMissingRate");
        return checkSdkCreated() ? mediaSdk.getMissingRate() : 0;
    }

    public int getPacketLoss() {
        return checkSdkCreated() ? mediaSdk.getPacketLoss() : 0;
    }

    public int getDelay() {
        return checkSdkCreated() ? mediaSdk.getDelay() : 0;
    }

    public int getBitrate() {
        return checkSdkCreated() ? mediaSdk.getBitrate() : 0;
    }

    public int getRtt() {
        return checkSdkCreated() ? mediaSdk.getRtt() : 0;
    }

    public int getFecRate() {
        return checkSdkCreated() ? mediaSdk.getFecRate() : 0;
    }

    public void setJitterConfig(int[] config) {
        if (checkSdkCreated()) {
            mediaSdk.setJitterConfig(config);
        }
    }

    public void setMicMode(int mode) {
        if (checkSdkCreated()) {
            mediaSdk.setMicMode(mode);
        }
    }

    public void setAudioMode(int mode) {
        if (checkSdkCreated()) {
            mediaSdk.setAudioMode(mode);
        }
    }

    public void setVadConfig(int serviceVolLevel, int localVolLevel) {

        Logger.d(TAG, "[YYMediaAPI]setVadConfig:" + serviceVolLevel + ","
                + localVolLevel);
        if (checkSdkCreated()) {
            mediaSdk.setVadConfig(serviceVolLevel, localVolLevel);
        }
    }

    public void setOnSeatList(int[] list) {

        Logger.d(TAG, "[YYMediaAPI]setOnSeatList");
        if (checkSdkCreated()) {
            mediaSdk.setOnSeatList(list);
        }
    }

    /**
     * A null config is skipped silently, without the core being told.
     */
    public void setSeatConfig(int[] config, int[] ids) {
        if (checkSdkCreated() && config != null) {
            mediaSdk.setSeatConfig(config, ids);
        }
    }

    /**
     * Returns null when the core does not exist; buildPacket below does the same.
     */
    public byte[] getConnectorTrace() {
        Logger.d(TAG, "[YYMediaAPI] getConnectorTrace");
        return checkSdkCreated() ? mediaSdk.getConnectorTrace() : null;
    }

    public void sendRawData(byte[] data, boolean enable, boolean group,
            boolean bPirateSec) {
        if (checkSdkCreated()) {
            mediaSdk.sendRawData(data, enable, group, bPirateSec);
        }
    }

    public byte[] buildPacket(boolean bSend, boolean group, boolean enable,
            int pt) {
        return checkSdkCreated() ? mediaSdk.buildPacket(bSend,
                group, enable, pt) : null;
    }

    public void enableCompactVoiceHeader(boolean enable) {

        Logger.d(TAG, "[YYMediaAPI]enable CompactVoiceHeader:" + enable);
        if (checkSdkCreated()) {
            mediaSdk.enableCompactVoiceHeader(enable);
        }
    }

    public void enableAudioLoop(boolean enable) {

        Logger.d(TAG, "[YYMediaAPI]enable AudioLoop:" + enable);
        if (checkSdkCreated()) {
            mediaSdk.enableAudioLoop(enable);
        }
    }

    public boolean isMediaStarted() {
        return checkSdkCreated() ? mediaSdk.isMediaStarted() : false;
    }

    public boolean isPlaying() {
        return checkSdkCreated() ? mediaSdk.isPlaying() : false;
    }

    public void setAudioParams(int[] params) {

        if (checkSdkCreated()) {
            mediaSdk.setAudioParams(params);
        }
    }

    /**
     * The flag is cached before the created check because setCallAccepted reads it.
     */
    public void enableAudioVoipCall(boolean enable) {

        Logger.d(TAG, "[YYMediaAPI]enable AudioVoipCall:" + enable);
        audioVoipCall = enable;
        if (checkSdkCreated()) {
            mediaSdk.enableAudioVoipCall(enable);
        }
    }

    public void enableMultiFrame(boolean enable) {

        Logger.d(TAG, "[YYMediaAPI]enable MultiFrame:" + enable);
        if (checkSdkCreated()) {
            mediaSdk.enableMultiFrame(enable);
        }
    }

    public void enableCongAvoid(boolean enable) {

        Logger.d(TAG, "[YYMediaAPI]enable CongAvoid:" + enable);
        if (checkSdkCreated()) {
            mediaSdk.enableCongAvoid(enable);
        }
    }

    public void enableAec(boolean enable) {

        Logger.d(TAG, "[YYMediaAPI]enableAEC:" + enable);
        if (checkSdkCreated()) {
            mediaSdk.enableAec(enable);
        }
    }

    /**
     * The listener is registered before the refresh, so any callback the refresh triggers reaches
     * the new listener.
     */
    public void setMediaReadyListener(MediaReadyListener listener) {

        Logger.i(TAG, "[YYMediaAPI]setMediaReadyListener:" + listener);
        if (checkSdkCreated()) {
            mediaCallbacks.setMediaReadyListener(listener);
            mediaSdk.refreshMediaState();
        }
    }

    /**
     * Both net types go into SdkEnvironment even before creation. The core also gets the current
     * NetUtil state along with the types.
     */
    public void setNetType(int netType1, int netType2) {

        SdkEnvironment.localNetType = netType1;
        SdkEnvironment.remoteNetType = netType2;

        if (checkSdkCreated()) {
            mediaSdk.setNetType(netType1, netType2);
            mediaSdk.setNetState(NetUtil.getNetState());
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setAudioPlayback(boolean enable) {

        // Unlike the other engine calls, this one is a silent no-op when no engine exists.
        if (audioEngine != null) {
            audioEngine.setAudioPlayback(enable);
        }
    }

    public void fixCompactHeader(boolean enable) {

        Logger.i(TAG, "[YYMedia]fixCompactHeader=" + enable);
        if (checkSdkCreated()) {
            mediaSdk.fixCompactHeader(enable);
        }
    }

    public void setOnSpeakerChangeListener(SpeakerChangeListener listener) {

        Logger.i(TAG, "[YYMediaAPI]setOnSpeakerChangeListener:" + listener);
        if (checkSdkCreated()) {
            mediaCallbacks.setSpeakerChangeListener(listener);
        }
    }

    public void setLocalSpeakChangeListener(LocalSpeakListener listener) {

        Logger.i(TAG, "[YYMediaAPI]setLocalSpeakChangeListener:" + listener);
        if (checkSdkCreated()) {
            mediaCallbacks.setLocalSpeakListener(listener);
        }
    }

    public void setLocalSpeakVolListener(LocalVolumeListener listener) {

        Logger.i(TAG, "[YYMediaAPI]setLocalSpeakVolListener:" + listener);
        if (checkSdkCreated()) {
            mediaCallbacks.setLocalVolumeListener(listener);
        }
    }

    public void enableAnyFrame(boolean enable) {

        Logger.i(TAG, "[YYMediaAPI]enableAnyFrame" + enable);
        if (checkSdkCreated()) {
            mediaSdk.enableAnyFrame(enable);
        }
    }

    public void setCallConfig(int[] configNet, int[] configOs) {

        Logger.i(TAG, "[YYMediaAPI]setCallConfig");
        if (checkSdkCreated()) {
            mediaSdk.setCallConfig(configNet, configOs);
        }
    }

    public void setSessionType(SessionType type) {
        Logger.i(TAG, "setSessionType type=" + type);
        if (checkSdkCreated()) {
            mediaSdk.setSessionType(type);
        }
    }

    public void setGameUserTeamId(int teamId) {
        Logger.i(TAG, "setGameUserTeamID " + teamId);
        if (checkSdkCreated()) {
            mediaSdk.setGameUserTeamId(teamId);
        }
    }

    public void setGameUserSubSid(int uid, int subSid) {
        Logger.i(TAG, "setGameUserSubSid " + uid + " " + subSid);
        if (checkSdkCreated()) {
            mediaSdk.setGameUserSubSid(uid, subSid);
        }
    }

    /**
     * The karaoke flag is set on every call. Only the User role loses the ability to speak. A
     * change from Broadcaster to BroadcasterInteractive, or from User to UserInteractive, starts a
     * background task. playerRole is updated last so that these checks compare against the old
     * role.
     */
    public void setPlayerRole(PlayerRole role) {
        Logger.i(TAG, "setPlayerRole " + role);
        AudioDeviceManagerLive.setKaraokeStatic(role == PlayerRole.BroadcasterInteractive
                || role == PlayerRole.UserInteractive);
        if (checkSdkCreated()) {
            mediaSdk.setPlayerRole(role);
            mediaSdk.setCanSpeak(role != PlayerRole.User);
        }
        if (playerRole == PlayerRole.Broadcaster
                && role == PlayerRole.BroadcasterInteractive) {
            (new Thread(new BroadcasterTask(this))).start();
        }
        if (playerRole == PlayerRole.User && role == PlayerRole.UserInteractive) {
            (new Thread(new UserTask(this))).start();
        }
        playerRole = role;
    }

    public void precautionMicConnect(PlayerRole role) {
        Logger.i(TAG, "precautionMicconnect, role" + role);
        if (checkSdkCreated()) {
            mediaSdk.precautionMicConnect(role);
            if (audioEngine != null) {
                audioEngine.precautionMicConnect(role);
            }
        }
    }

    public void enableMicTest(boolean enable) {
        Logger.i(TAG, "[YYMediaAPI] enableMicTest:" + enable);
        if (checkSdkCreated()) {
            mediaSdk.enableMicTest(enable);
        }
        // Runs even when the core does not exist.
        MicrophoneManager.getInstance().enableMicTest(enable);
    }

    public void setLocalVadConfig(int i, int j) {
        Logger.d(TAG, "[YYMediaAPI]setLocalVadConfig:" + i + "," + j);

        if (checkSdkCreated()) {
            mediaSdk.setLocalVadConfig(i, j);
        }
    }

    public void preloadRingtone(String audioFilePath) {
        Logger.i(TAG, "[YYMediaAPI]preloadRingtone. wav file path:"
                + audioFilePath);
        if (checkSdkCreated()) {
            mediaSdk.preloadRingtone(audioFilePath);
        }
    }

    /**
     * A non-null listener requires a created SDK, because mediaCallbacks is dereferenced before
     * the created check. A null listener keeps whatever listener was set before.
     */
    public void playPreloadedRingtone(RingtoneListener listener, boolean isLoop) {
        Logger.i(TAG, "[YYMediaAPI]playPreloadedRingtone. loop:" + isLoop);
        if (listener != null) {
            mediaCallbacks.setRingtoneListener(listener);
        }
        if (checkSdkCreated()) {
            mediaSdk.playPreloadedRingtone(isLoop);
        }
    }

    /**
     * Returns early when the directory neither exists nor can be created. A missing trailing
     * separator is appended, so "/x/logs" becomes "/x/logs/". Type 1 always replaces the config
     * dir. Type 0 sets the debug dir only once, so the first caller wins. Other types are ignored.
     */
    public static void setFileOutputDir(int type, String dir) {
        Logger.i(TAG, "[YYMediaAPI]setFileOutputDir, type: " + type + ", dir: "
                + dir);
        File dirFilePath = new File(dir);
        if (!dirFilePath.exists() && !dirFilePath.mkdirs()) {
            Logger.e(TAG, "[YYMediaService]create output dir failed.");
            return;
        }

        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        if (type == 1) {
            SdkEnvironment.configOutputDir = dir;
        } else if (type == 0 && !SdkEnvironment.debugFileOutputDirInit) {
            SdkEnvironment.debugOutputDir = dir;
            SdkEnvironment.debugFileOutputDirInit = true;
        }
    }

    public void setDebugMode(boolean debug, int level) {
        Logger.d(TAG, "[YYMediaAPI]setDebugMode:" + debug);
        debugEnabled = debug;
        // Logger is updated before the created check, so logging changes take effect even before
        // init.
        Logger.setDebugEnabled(debugEnabled);
        // maps the SDK debug level to an Android log priority
        int javaLogLevel;
        switch (level) {
        case 0:
            javaLogLevel = Log.ERROR;
            break;
        case 1:
            javaLogLevel = Log.WARN;
            break;
        case 2:
            javaLogLevel = Log.INFO;
            break;
        case 3:
            javaLogLevel = Log.DEBUG;
            break;
        // Any other level, for example -1 or 4, maps to ASSERT, the highest Android log priority.
        default:
            javaLogLevel = Log.ASSERT;
            break;
        }
        Logger.setLogLevel(javaLogLevel);
        if (checkSdkCreated()) {
            mediaSdk.setDebugMode(debug, level);
        }
    }

    /**
     * Only muting notifies the core. Unmuting just records the field.
     */
    public void setPlayerMuted(boolean mute) {
        if (checkSdkCreated() && mute) {
            mediaSdk.onPlayerMuted();
        }
        playerMuted = mute;
    }

    public void resetStatistics() {
        if (checkSdkCreated()) {
            mediaSdk.resetStatistics();
        }
    }

    public void setOnLogListener(Logger.LogHandler handler) {
        if (checkSdkCreated()) {
            mediaSdk.setLogHandler(handler);
        }
    }

    /**
     * Static JNI call, so the native libraries must already be loaded.
     */
    public static void writeLog(String str) {
        YYMediaJniProxy.yymedia_log_write(str);
    }

    /**
     * Cached first, so a call made before init is applied later by createSdk. The created check
     * still logs a warning in that case, or throws in debug mode.
     */
    public void setKeepAudioOn(boolean keepOn) {

        keepAudioOn = keepOn;
        if (audioEngine != null) {
            audioEngine.setKeepAudioOn(keepAudioOn);
        }
        if (checkSdkCreated()) {
            mediaSdk.setKeepAudioOn(keepAudioOn);
        }
    }

    private void bindYYMediaService() {

        Logger.d(TAG, "[YYMedia]start bind yymedia service.");
        Intent intent = new Intent(context, YYMediaService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. serviceBound is not set here.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindYYMediaService() {
        // Unbinding is skipped while the microphone is in use, which leaves the service bound and
        // serviceBound unchanged.
        if (!MicrophoneManager.getInstance().isInUse()) {
            Logger.d(TAG, "[YYMedia]start unbind yymedia service.");
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                Logger.w(TAG, "[YYMedia]yymedia service not registered.");
            }
            serviceBound = false;
        }
    }

    public void setSdkDataListener(SdkDataListener listener) {

        Logger.i(TAG, "setSdkDataListener");
        if (checkSdkCreated()) {
            mediaSdk.setSdkDataListener(listener);
        }
    }

    /**
     * true turns on debug mode at level 3, which maps to DEBUG. false turns debug off at level 0,
     * which maps to ERROR.
     */
    public void setCallMode(boolean b) {

        setDebugMode(b, b ? 3 : 0);
    }

    public static interface RingtoneListener {
        public void onFinished();
    }

    public static interface SdkDataListener {
        public void onError(int errNo);

        public void onData(int dataLen, long dataVal);

        public Map<Integer, Long> getStats();

        public void onStart();
    }

    /**
     * A plain data holder with a count, a timestamp and a ratio, delivered to
     * StatsListener.onStatsReport.
     */
    public static class StatsData {
        public int count;
        public long timestamp;
        public float ratio;
    }

    public static interface StatsListener {
        public void onStatsReport(StatsData data);
    }
}
