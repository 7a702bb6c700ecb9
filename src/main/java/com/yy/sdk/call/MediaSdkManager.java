/*
 * Runs one process-wide instance of the native media SDK for room sessions. It loads the native
 * libraries, creates and configures a YYMedia object, connects it, joins and leaves channels, and
 * tears it down again. Callers go in order: preload first, then prepareMSSDK to create and bind
 * media, then startMSSDK to connect or join, and finally leaveChannel and unprepareMSSDK. Public
 * lifecycle methods hold the class monitor, and access to the inherited media field holds the
 * inherited lock inside it. Static flags track library loading, SDK creation and channel joining,
 * while the inherited callState holds app type, role flags, mode and the current send and PK
 * channel ids.
 */
package com.yy.sdk.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.lorlator.mobile.mediasdk.NetworkNode;
import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.network.helper.DeviceTypeHelper;
import com.lorlator.mobile.util.AppSubType;
import com.lorlator.mobile.util.AppType;
import com.lorlator.mobile.util.PlayerRole;
import com.lorlator.mobile.util.SessionType;
import com.lorlator.mobile.util.SoLoader;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MediaSdkManager extends BaseMediaManager {
    /**
     * Log tag shared by every log line in this class.
     */
    private static final String STAGE_NAME = "MediaSdkManagerRoom";

    // Load the file transfer classes up front.
    static {
        // Class.forName loads the class and runs its static initializers when this class is
        // initialized. Any Throwable, including a missing class or a linkage error, is only
        // logged, so this class still loads.
        try {
            Class.forName("sg.bigo.sdk.filetransfer.FileTransfer");
        } catch (Throwable e) {
            LogHolder.getLogger().verboseWithThrowable(STAGE_NAME, "load FileTransfer failed", e);
        }
    }

    /**
     * True from a successful prepareMSSDK until unprepareMSSDK clears it. It is static, so it
     * describes the process, not one instance.
     */
    private static boolean sdkCreated = false;
    /**
     * Set from the result of startMSSDK and cleared by leaveChannel and unprepareMSSDK. While it
     * is set, startMSSDK accepts only a repeat of the same sid.
     */
    private static boolean sJoined = false;
    /**
     * Volatile so that the unsynchronized first check in preload, and isSoLoaded, see a write made
     * under the class monitor.
     */
    private static volatile boolean sSoLoaded = false;

    /**
     * Package-private broadcaster that bindMSSDK notifies with onModeChanged once binding is done
     * or the service is already ready.
     */
    final ListenerBroadcaster listenerRegistry = new ListenerBroadcaster();
    /**
     * Volatile for the double-checked locking in getInstance, so a thread that sees a non-null
     * value also sees a fully constructed object.
     */
    private static volatile MediaSdkManager sInstance = null;

    /**
     * Created once per instance and handed to MediaConfig on every successful prepare.
     */
    private final CallHost.BindListener mBindListener = new BindListenerImpl(this);
    /**
     * Identity hash that only tags log lines, so output from different instances can be told
     * apart.
     */
    private final int mInstanceId;
    /**
     * Set from MediaConfig.isResident at the end of the fresh prepare path. While true,
     * prepareMSSDK takes the path that reconfigures the existing media object instead of creating
     * one. unprepareMSSDK sets it back to false.
     */
    private boolean mResident;
    /**
     * True once startMedia and startVideo have both succeeded. After that, startMSSDK joins
     * channels on the connected media object instead of connecting again. Only resetState clears
     * it.
     */
    private boolean mStarted;
    /**
     * resetState restores this to 0.
     */
    int mPendingState = 0;
    /**
     * resetState restores this to 10.
     */
    int mRetryLimit = 10;

    /**
     * Creates the single instance lazily with double-checked locking on the class monitor. Only
     * the first call uses its arguments; later calls return the existing instance and ignore the
     * context, handler and host they pass.
     */
    public static MediaSdkManager getInstance(Context context, Handler handler, CallHost host) {
        if (sInstance == null) {
            synchronized (MediaSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new MediaSdkManager(context, handler, host);
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to build one. A new instance is neither started nor
     * resident.
     */
    private MediaSdkManager(Context context, Handler handler, CallHost host) {
        super(context, handler, host);
        mStarted = false;
        mResident = false;
        mInstanceId = System.identityHashCode(this);
        LogHolder.getLogger().debug(STAGE_NAME, "create MediaSdkManager " + mInstanceId);
    }

    /**
     * Receives the new connectivity state and does nothing when it is false. When it is true, it
     * reads the active SIM count (assumed 1 below API 22), the network and SIM operator codes and
     * the network type, then pushes them to media if a media object exists. Example: an empty
     * network operator with SIM operator non-empty sends the SIM operator; if both are empty,
     * setOperator is skipped but setNetType is still called.
     */
    void handleStateChanged(boolean network) {
        LogHolder.getLogger().info(STAGE_NAME, "onNetworkStateChanged available:" + network);
        if (network) {
            int mySim = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                mySim = MediaConfig.getActiveSimCount(this.context);
            }
            String mnc = MediaConfig.getNetworkOperator(this.context);
            String mySimOperator = MediaConfig.getSimOperator(this.context);
            int myNetType = DeviceTypeHelper.getNetworkType(this.context);
            LogHolder.getLogger().info(STAGE_NAME, "getNetworkOperator: activeSimCount=" + mySim + " networkOperator=" + mnc + " simOperator=" + mySimOperator + " myNetType=" + myNetType);
            if (TextUtils.isEmpty(mnc)) {
                mnc = mySimOperator;
            }
            // Media is read under lock because stopMedia nulls the field under that same lock.
            synchronized (this.lock) {
                if (this.media != null) {
                    if (!TextUtils.isEmpty(mnc)) {
                        this.media.setOperator(mnc, mySim);
                    }
                    this.media.setNetType(myNetType, 5);
                }
            }
        }
    }

    /**
     * Registration goes to the broadcaster, which bindMSSDK notifies later.
     */
    public void addListener(MediaSdkListener listener) {
        listenerRegistry.addListener(listener);
    }

    /**
     * Returns the per-session fields to their starting values after the base state is reset;
     * unprepareMSSDK calls it near the end. The static sdkCreated and sJoined flags are left
     * untouched here.
     */
    protected void resetState() {
        LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "resetState");
        resetBaseState();
        this.mPendingState = 0;
        this.mRetryLimit = 10;
        this.mStarted = false;
        clearSession();
    }

    public boolean isStarted() {
        return this.mStarted;
    }

    /**
     * Reads the static flag, so the answer covers the process rather than this instance.
     */
    public boolean isSdkCreated() {
        return sdkCreated;
    }

    /**
     * Loads the native libraries once per process using double-checked locking. It then points the
     * SDK's two file output slots at app folders: slot 0 is a folder named after the package on
     * external storage, and slot 1 is the internal files dir plus a trailing separator. If loading
     * throws or returns false, sSoLoaded stays false and a later call tries again. The output
     * folders are set in either case.
     */
    public static void preload(Context context) {
        if (!sSoLoaded) {
            synchronized (MediaSdkManager.class) {
                if (!sSoLoaded) {
                    try {
                        sSoLoaded = SoLoader.loadLibraries(context);
                    } catch (Exception e) {
                        LogHolder.getLogger().verboseWithThrowable(STAGE_NAME, "preload error", e);
                    }

                    YYMedia.setFileOutputDir(0, new File(Environment.getExternalStorageDirectory(), context.getPackageName()).getPath());
                    YYMedia.setFileOutputDir(1, context.getFilesDir().getPath() + File.separator);
                }
            }
        }
    }

    public static boolean isSoLoaded() {
        return sSoLoaded;
    }

    /**
     * The SDK mode is kept as callState's state value. prepareMSSDK sets it, and unprepareMSSDK
     * sets it back to 0.
     */
    public int getSdkMode() {
        return callState.getState();
    }

    /**
     * Creates or reconfigures the media object under the class monitor and returns an outcome
     * code. When an earlier prepare left the SDK resident, the existing media object is
     * reconfigured and restarted. Otherwise a new one is created, bound and configured; this needs
     * the libraries loaded and no SDK already created. An exception on either path nulls media
     * under lock and returns EXCEPTION_THROWN.
     */
    public PREPARE_RESULT prepareMSSDK(AppType appType, AppSubType appSubType, boolean isHost, int ssrc, boolean isMultiVideo, int sdkMode) {
        synchronized (MediaSdkManager.class) {
            try {
                // Resident path: media already exists from an earlier prepare and is reused.
                if (this.mResident) {
                    LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "prepareMSSDK 2 begin: " + this.mInstanceId + " appType=" + appType + " isHost=" + isHost + " ssrcId=" + ssrc + " sdkMode=" + sdkMode);
                    if (sdkCreated) {
                        LogHolder.getLogger().error(STAGE_NAME, "MediaSdk already created");
                    }
                    // Returns early when nothing it compares has changed: the app type and
                    // subtype, the mode, and the multi-video flag kept in callState's speaker-on
                    // slot. isHost is not part of this check. Example: two calls with identical
                    // arguments while created make the second return SUCCEED without touching
                    // media.
                    if (sdkCreated && callState.getAppType() == appType && callState.getAppSubType() == appSubType && callState.getState() == sdkMode && callState.isSpeakerOn() == isMultiVideo) {
                        LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "prepareMSSDK 2 ignore end: " + this.mInstanceId + " ssrcId=" + ssrc + " sdkMode=" + sdkMode);
                        return PREPARE_RESULT.SUCCEED;
                    }
                    // callState is updated first because afterInitMedia reads these values back
                    // from it.
                    callState.setAppTypes(appType, appSubType);
                    callState.setEnabled(isHost);
                    callState.setSpeakerOn(isMultiVideo);
                    boolean isProxy = MediaConfig.hasProxy();
                    int[] findices = null;
                    int[] fvalues = null;
                    // Flattens the seat map into two parallel arrays in the map's iteration order;
                    // index i of each array holds one entry's key and value. Example: entries 3→7
                    // then 5→9 give [3,5] and [7,9]. A null or empty map leaves both arrays null,
                    // so setSeatConfig is skipped.
                    Map<Integer, Integer> srcs = MediaConfig.getSeatConfig();
                    if (srcs != null && !srcs.isEmpty()) {
                        findices = new int[srcs.size()];
                        fvalues = new int[findices.length];
                        int i = 0;
                        for (Map.Entry<Integer, Integer> entry : srcs.entrySet()) {
                            findices[i] = entry.getKey().intValue();
                            fvalues[i] = entry.getValue().intValue();
                            i++;
                        }
                    }
                    SessionType sessionType = getSessionType();
                    // afterInitMedia reapplies every setting to the existing media object and
                    // starts it again.
                    afterInitMedia(sessionType, isProxy, findices, fvalues);
                    afterInitAndConfigMedia(sessionType, isProxy, findices, fvalues);
                    // MediaConfig is attached to this manager again, with the bind listener, on
                    // each successful prepare.
                    MediaConfig.attach(this.context, this);
                    MediaConfig.setBindListener(this.mBindListener);
                    sdkCreated = true;
                    callState.setState(sdkMode);
                    // On this path the mode is set before binding, and the bind result does not
                    // change the returned outcome.
                    bindMSSDK(ssrc);
                    LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "prepareMSSDK 2 end: " + this.mInstanceId + " ssrcId=" + ssrc + " sdkMode=" + sdkMode);
                    return PREPARE_RESULT.SUCCEED;
                }
                LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "prepareMSSDK 1 begin: " + this.mInstanceId + " appType=" + appType + " isHost=" + isHost + " ssrcId=" + ssrc + " sdkMode=" + sdkMode);
                // Fresh path: a second prepare without an unprepare in between is refused.
                if (sdkCreated) {
                    LogHolder.getLogger().error(STAGE_NAME, "MediaSdk already created");
                    return PREPARE_RESULT.INVALID_STATE;
                } else if (sSoLoaded) {
                    if (this.context == null) {
                        LogHolder.getLogger().error(STAGE_NAME, "mContext is null");
                        return PREPARE_RESULT.INVALID_STATE;
                    }
                    callState.setAppTypes(appType, appSubType);
                    callState.setEnabled(isHost);
                    callState.setSpeakerOn(isMultiVideo);
                    int checkResult;
                    // Creating and binding take lock and then statsLock, nested inside the class
                    // monitor. Other code taking these locks must keep the same order to avoid
                    // deadlock.
                    synchronized (this.lock) {
                        initMedia();
                        synchronized (statsLock) {
                            onPrepareStub();
                            checkResult = bindMSSDK(ssrc);
                        }
                    }
                    // bindMSSDK returns 1 on success, -2 when media is null, or whatever
                    // media.init returned. Any other value ends here with INVALID_SIGNATURE, and
                    // sdkCreated stays false.
                    if (checkResult != 1) {
                        return PREPARE_RESULT.INVALID_SIGNATURE;
                    }
                    boolean isProxy = MediaConfig.hasProxy();
                    int[] findices = null;
                    int[] fvalues = null;
                    Map<Integer, Integer> srcs = MediaConfig.getSeatConfig();
                    if (srcs != null && !srcs.isEmpty()) {
                        findices = new int[srcs.size()];
                        fvalues = new int[findices.length];
                        int i = 0;
                        for (Map.Entry<Integer, Integer> entry : srcs.entrySet()) {
                            findices[i] = entry.getKey().intValue();
                            fvalues[i] = entry.getValue().intValue();
                            i++;
                        }
                    }
                    // The operator codes and the country code are read once and passed into
                    // configMedia. The SIM operator stands in for an empty network operator.
                    String networkOperator = MediaConfig.getNetworkOperator(this.context);
                    String mySO = MediaConfig.getSimOperator(this.context);
                    String myCountry = MediaConfig.getCountryCode(this.context);
                    LogHolder.getLogger().info(STAGE_NAME, "prepareMSSDK: networkOperator=" + networkOperator + " simOperator=" + mySO + " countryCode=" + myCountry);
                    SessionType sessionType = getSessionType();
                    int mySim = 1;
                    // API 22 is LOLLIPOP_MR1, the same gate the other methods use; below it one
                    // SIM is assumed.
                    if (Build.VERSION.SDK_INT >= 22) {
                        mySim = MediaConfig.getActiveSimCount(this.context);
                    }
                    if (TextUtils.isEmpty(networkOperator)) {
                        networkOperator = mySO;
                    }
                    // configMedia catches its own exceptions and reports them through a boolean.
                    configMedia(sessionType, isProxy, findices, fvalues, networkOperator, myCountry, mySim);
                    afterConfigMedia(sessionType, isProxy, findices, fvalues, networkOperator, myCountry, mySim);
                    MediaConfig.attach(this.context, this);
                    MediaConfig.setBindListener(this.mBindListener);
                    sdkCreated = true;
                    // Residency is read only after media is fully configured. setSdkResident also
                    // mutes the player when resident, and a resident instance that enters
                    // prepareMSSDK again takes the reconfigure path above.
                    this.mResident = setSdkResident();
                    callState.setState(sdkMode);
                    LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "prepareMSSDK 1 end: " + this.mInstanceId + " ssrcId=" + ssrc + " sdkMode=" + sdkMode);
                    return PREPARE_RESULT.SUCCEED;
                } else {
                    LogHolder.getLogger().error(STAGE_NAME, "so extract/load failed");
                    return PREPARE_RESULT.LOAD_SO_FAILED;
                }
            } catch (Exception e) {
                // On any failure the media reference is dropped under lock, so later calls see no
                // media object. sdkCreated keeps whatever value it had.
                LogHolder.getLogger().errorWithThrowable(STAGE_NAME, "prepareMSSDK throws exception", e);
                synchronized (this.lock) {
                    this.media = null;
                }
                return PREPARE_RESULT.EXCEPTION_THROWN;
            }
        }
    }

    /**
     * Mutes the player to match the resident setting: muted when resident, unmuted otherwise.
     * Media must be non-null; the fresh prepare path calls this right after configuration.
     */
    private boolean setSdkResident() {
        boolean isresident = MediaConfig.isResident(this.context);
        LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "setSDKResident isResident=" + isresident);
        this.media.setPlayerMuted(isresident);
        return isresident;
    }

    /**
     * Reconfigures an existing media object on the resident path and starts it, using only values
     * already in callState and MediaConfig. It resets statistics and installs the log listener. It
     * mirrors configMedia for debug mode, seats, proxy, session type and role. It also reads and
     * applies the current operator and network type itself instead of taking them as arguments.
     */
    private void afterInitMedia(SessionType sessionType, boolean isProxy, int[] findices, int[] fvalues) {
        int i;
        LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "initAndConfigMedia begin hasProxy=" + isProxy);
        this.media.setAppType(callState.getAppType(), callState.getAppSubType());
        this.media.setAppSubType(callState.getAppSubType());
        this.media.setKeepAudioOn(callState.isEnabled());
        this.media.resetStatistics();
        setMediaCallback();
        // The debug flag and level come from the echo and gain settings. AEC on and not forced
        // gives (false, -1). AEC forced gives (true, 3). AEC off and AGC on, not forced, gives
        // (true, 1). AEC off and AGC off gives (true, 3).
        boolean debugNs = !MediaConfig.isAecEnabled() || (MediaConfig.isAecEnabled() && MediaConfig.isAecForced());
        if (MediaConfig.isAecEnabled() && !MediaConfig.isAecForced()) {
            i = -1;
        } else {
            i = !(MediaConfig.isAgcEnabled() && !MediaConfig.isAecForced()) ? 3 : 1;
        }
        this.media.setDebugMode(debugNs, i);
        if (findices != null) {
            this.media.setSeatConfig(findices, fvalues);
        }
        // With a proxy, setProxy runs twice: first with the primary credentials, then with the
        // alternate ones. Without a proxy it is turned off with zero values.
        if (isProxy) {
            this.media.setProxy(true, MediaConfig.getProxyUser(), MediaConfig.getProxyPassword());
            this.media.setProxy(true, MediaConfig.getProxyAltUser(), MediaConfig.getProxyAltPassword());
        } else {
            this.media.setProxy(false, 0, (short) 0);
        }
        this.media.setSessionType(sessionType);
        // MultiConference always plays as an interactive user. Other app types use broadcaster
        // when the host flag (isEnabled) is set and plain user otherwise.
        if (callState.getAppType() == AppType.MultiConference) {
            this.media.setPlayerRole(PlayerRole.UserInteractive);
        } else {
            this.media.setPlayerRole(callState.isEnabled() ? PlayerRole.Broadcaster : PlayerRole.User);
        }
        // muteMe follows isInCall, while mutePlayer, speakerphone and headset mode all follow the
        // host flag.
        this.media.muteMe(callState.isInCall());
        this.media.mutePlayer(callState.isEnabled());
        this.media.setSpeakerphone(callState.isEnabled());
        this.media.setHeadsetMode(callState.isEnabled());

        int netType = DeviceTypeHelper.getNetworkType(this.context);
        String networkOperator = MediaConfig.getNetworkOperator(this.context);
        String simOperator = MediaConfig.getSimOperator(this.context);
        int sim = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            sim = MediaConfig.getActiveSimCount(this.context);
        }
        if (TextUtils.isEmpty(networkOperator)) {
            networkOperator = simOperator;
        }
        if (!TextUtils.isEmpty(networkOperator)) {
            this.media.setOperator(networkOperator, sim);
        }

        this.media.setNetType(netType, 5);

        // Started last, so every setting above is in place before media runs.
        this.media.startMedia();
        LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "initAndConfigMedia end");
    }

    private void afterInitAndConfigMedia(SessionType sessionType, boolean isProxy, int[] findices, int[] fvalues) {
    }

    /**
     * Returns ThemeRoom when MediaConfig reports a theme room, and Room otherwise.
     */
    private SessionType getSessionType() {
        SessionType st = SessionType.Room;
        if (MediaConfig.isThemeRoom()) {
            return SessionType.ThemeRoom;
        }
        return st;
    }

    /**
     * Tears down the SDK for a given mode. It runs only when the current mode equals fromState or
     * is already 0, so a call for a mode that has since been replaced is only logged. Example:
     * with mode 2 active, unprepareMSSDK(1) just warns, while unprepareMSSDK(2), or any call when
     * the mode is 0, does the full teardown and resets the mode to 0.
     */
    public void unprepareMSSDK(int fromState) {
        synchronized (MediaSdkManager.class) {
            if (callState.getState() == fromState || callState.getState() == 0) {
                LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "unprepareMSSDK " + this.mInstanceId + ", sdkMode=(" + fromState + ", " + callState.getState() + ") begin");
                int recvSid;
                // Both static flags are cleared only when a media object exists; otherwise they
                // keep their values.
                if (sdkCreated && this.media != null) {
                    sdkCreated = false;
                    sJoined = false;
                }
                this.mResident = false;
                if (!this.mResident) {
                    // MediaConfig is stopped and reset, then stopMedia releases media and nulls
                    // the field.
                    MediaConfig.stopConfig();
                    MediaConfig.resetConfig();
                    stopMedia();
                    isReleaseAllowed();
                } else {
                    MediaConfig.stopConfig();
                    MediaConfig.resetConfig();
                    recvSid = callState.getRecvCount();
                    if (recvSid != 0) {
                        handlePkLeaveChannel(0, recvSid);
                    }
                    stopMediaForResident();
                    isPauseAllowed();
                }
                // resetState clears the session fields. The mode is zeroed last, so getSdkMode
                // still reports the old mode during teardown.
                resetState();
                callState.setState(0);
                LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "unprepareMSSDK " + this.mInstanceId + " end");
            } else {
                LogHolder.getLogger().warn(STAGE_NAME + LogHolder.getLogPrefix(), "unexpected unprepareMSSDK " + this.mInstanceId + " sdkMode=(" + fromState + ", " + callState.getState() + ")");
            }
        }
    }

    /**
     * Does nothing unless media has been started. Otherwise it leaves the current channel and any
     * PK channel. The joined flag and both channel ids are cleared before the media calls, so they
     * are cleared even when media is null. mStarted and the media object stay as they are, so a
     * later startMSSDK joins again without reconnecting.
     */
    public void leaveChannel() {
        synchronized (MediaSdkManager.class) {
            LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "leaveChannel " + this.mInstanceId + " started=" + this.mStarted + " sdkMode=" + callState.getState() + " begin");
            if (this.mStarted) {
                sJoined = false;
                // The PK sid is read before it is zeroed so that the PK channel can still be left.
                int recvSid = callState.getRecvCount();
                callState.setSendCount(0);
                callState.setRecvCount(0);
                clearSession();
                if (this.media != null) {
                    if (recvSid != 0) {
                        this.media.leavePkChannel(recvSid);
                    }
                    this.media.leaveChannel();
                }
                LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "leaveChannel  end");
            }
        }
    }

    /**
     * Applies the full configuration to a newly created media object and starts it. It returns
     * false after logging when media is null or any call throws, and true once startMedia has been
     * called. Unlike afterInitMedia, it installs ready and data listeners, tunes audio behavior,
     * and takes the operator and country as arguments; each of those two is skipped when null.
     */
    private boolean configMedia(SessionType sessionType, boolean isProxy, int[] findices, int[] fvalues, String networkOperator, String country, int simCount) {
        LogHolder.getLogger().debug(STAGE_NAME, "configMedia");
        if (this.media == null) {
            LogHolder.getLogger().warn(STAGE_NAME, "configMedia mMedia is null");
            return false;
        }
        AudioManager am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        try {
            // Uses the same debug flag and level formula as afterInitMedia.
            this.media.setDebugMode(!MediaConfig.isAecEnabled() || (MediaConfig.isAecEnabled() && MediaConfig.isAecForced()), (MediaConfig.isAecEnabled() && !MediaConfig.isAecForced()) ? -1 : (MediaConfig.isAgcEnabled() && !MediaConfig.isAecForced()) ? 1 : 3);
            if (findices != null) {
                this.media.setSeatConfig(findices, fvalues);
            }
            ConnectionStatusAdapter readyListener = new ConnectionStatusAdapter(this);
            // The role goes through the inherited updatePlayerRole rather than being set on media
            // directly.
            if (callState.getAppType() == AppType.MultiConference) {
                updatePlayerRole(PlayerRole.UserInteractive);
            } else {
                updatePlayerRole(callState.isEnabled() ? PlayerRole.Broadcaster : PlayerRole.User);
            }
            if (isProxy) {
                this.media.setProxy(true, MediaConfig.getProxyUser(), MediaConfig.getProxyPassword());
                this.media.setProxy(true, MediaConfig.getProxyAltUser(), MediaConfig.getProxyAltPassword());
            } else {
                this.media.setProxy(false, 0, (short) 0);
            }
            this.media.setSessionType(sessionType);
            this.media.setMediaReadyListener(readyListener);
            this.media.enableCompactVoiceHeader(true);
            this.media.fixCompactHeader(true);
            // Device models in the SDK's audio-quirk set get a stereo player.
            if (YYMedia.devicesWithAudioQuirks.contains(Build.MODEL)) {
                LogHolder.getLogger().debug(STAGE_NAME, "[audiosdk]use stereo player.");
                this.media.setStereoPlayer(true);
            }
            this.media.muteMe(callState.isInCall());
            this.media.mutePlayer(callState.isEnabled());
            this.media.setAudioPlayback(true);
            // Echo cancellation is enabled only if the speakerphone is on at this moment.
            boolean isSpeakerOn = am.isSpeakerphoneOn();
            this.media.enableAec(isSpeakerOn);
            LogHolder.getLogger().debug(STAGE_NAME, "[audiosdk]startMedia, enable AEC:" + isSpeakerOn);
            this.media.resetAudio();
            this.media.setSpeakerphone(callState.isEnabled());
            this.media.setHeadsetMode(callState.isEnabled());
            // Fixed settings for a group room: not the caller, a group call, not a VoIP call, and
            // already accepted.
            this.media.setIsCaller(false);
            this.media.setIsGroupCall(true);
            this.media.enableAudioVoipCall(false);
            this.media.setCallAccepted(true);
            this.media.enableCongAvoid(true);
            this.media.enableAnyFrame(true);
            this.media.enableMultiFrame(true);
            // Allows up to 10 players, and uses the same VAD values for remote and local
            // detection.
            this.media.setPlayerMaxCount(10);
            this.media.setVadConfig(400, 800);
            this.media.setLocalVadConfig(400, 800);
            int myNetType = DeviceTypeHelper.getNetworkType(this.context);
            this.media.setNetType(myNetType, 5);
            // Only null is skipped here, so an empty operator string is still passed on.
            if (networkOperator != null) {
                this.media.setOperator(networkOperator, simCount);
            }
            if (country != null) {
                this.media.setCountry(country);
            }
            this.media.setSdkDataListener(new MediaEventAdapter(this));
            this.media.startMedia();
            return true;
        } catch (Exception e) {
            LogHolder.getLogger().verboseWithThrowable(STAGE_NAME, "config media failed", e);
            return false;
        }
    }

    private void afterConfigMedia(SessionType sessionType, boolean isProxy, int[] findices, int[] fvalues, String networkOperator, String country, int simCount) {
    }

    /**
     * Binds media to its service and tells listeners the mode is active. It returns -2 with no
     * media, or 1 when the service is already ready, in which case the ready task is posted to the
     * handler. When binding is needed it returns the result of media.init. Example: if init
     * returns 1 the fresh prepare continues; any other value makes it report INVALID_SIGNATURE.
     */
    private int bindMSSDK(int ssrc) {
        int ret = 1;
        LogHolder.getLogger().verbose(STAGE_NAME + LogHolder.getLogPrefix(), "bindMSSDK ssrcId = " + ssrc);
        if (this.media == null) {
            ret = -2;
        } else if (this.media.isServiceReady()) {
            // Listeners hear about the mode before the ready task runs, because the task is only
            // posted.
            this.listenerRegistry.onModeChanged(true, ssrc);
            this.handler.post(new MediaReadyTask(this));
        } else {
            ret = bindMedia(new MediaConfig(this));
            onBindStub();
            this.listenerRegistry.onModeChanged(true, ssrc);
        }
        return ret;
    }

    /**
     * Starts media or joins a channel for sid under the class monitor and returns whether that
     * worked. It fails with no media, with a null audio list, video list or payload, or with sid
     * 0. If already joined, the same sid counts as success and a different sid fails. Otherwise
     * the first call connects through startMedia and startVideo and sets mStarted; later calls,
     * after leaveChannel, join on the connected media object. Masking with 0xFFFFFFFF logs the sid
     * as an unsigned value.
     */
    public boolean startMSSDK(int ssrc, int sid, MediaPacketInfo mediaPacket, byte[] extra) {
        synchronized (MediaSdkManager.class) {
            LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "startMSSDK " + this.mInstanceId + " sid=" + (((long) sid) & 4294967295L));
            boolean result;
            if (this.media == null) {
                LogHolder.getLogger().warn(STAGE_NAME, "joinChannel mMedia:" + this.media);
                result = false;
            } else if (mediaPacket.audioStreams == null || mediaPacket.videoStreams == null || mediaPacket.payload == null || sid == 0) {
                LogHolder.getLogger().debug(STAGE_NAME, "joinChannel invalid msinfo" + mediaPacket);
                result = false;
            } else if (sJoined) {
                if (sid == callState.getSendCount()) {
                    LogHolder.getLogger().warn(STAGE_NAME, "same sid start twice");
                    result = true;
                } else {
                    LogHolder.getLogger().error(STAGE_NAME, "MediaSdk connect/join already called current sid=" + callState.getSendCount() + " new sid=" + sid);
                    result = false;
                }
            } else {
                if (!this.mStarted) {
                    LogHolder.getLogger().debug(STAGE_NAME + LogHolder.getLogPrefix(), "start media video");
                    result = startMedia(ssrc, sid, mediaPacket, extra);
                    if (result) {
                        result = startVideo(ssrc, sid, mediaPacket, extra);
                    }
                    // mStarted holds the combined result. MediaConfig is notified even when the
                    // start failed.
                    this.mStarted = result;
                    MediaConfig.onStartMedia();
                } else {
                    LogHolder.getLogger().debug(STAGE_NAME, "join channel");
                    try {
                        List<NetworkNode> msAudioList = mediaPacket.audioStreams;
                        LogHolder.getLogger().debug(STAGE_NAME, "joinChannel msInfo=" + mediaPacket);
                        int netType = DeviceTypeHelper.getNetworkType(this.context);
                        String networkOperator = MediaConfig.getNetworkOperator(this.context);
                        String mySimOperator = MediaConfig.getSimOperator(this.context);
                        int mysim = 1;
                        if (Build.VERSION.SDK_INT >= 22) {
                            mysim = MediaConfig.getActiveSimCount(this.context);
                        }
                        if (TextUtils.isEmpty(networkOperator)) {
                            networkOperator = mySimOperator;
                        }
                        if (!TextUtils.isEmpty(networkOperator)) {
                            this.media.setOperator(networkOperator, mysim);
                        }
                        this.media.setNetType(netType, 5);
                        // A non-zero ssrc is put on the seat list before joining. After joining it
                        // triggers the ssrc notice and, in multi-video mode, a posted status poll.
                        if (ssrc != 0) {
                            this.media.setOnSeatList(new int[]{ssrc});
                        }
                        // MultiConference joins with uid 0 instead of ssrc, and sid is passed in
                        // two positions.
                        this.media.joinChannel(mediaPacket.srcId, sid, sid, callState.getAppType() == AppType.MultiConference ? 0 : ssrc, mediaPacket.payload, mediaPacket.timestamp, msAudioList, extra, 0);
                        if (ssrc != 0) {
                            notifySsrc(ssrc);
                            scheduleOwnerNotify();
                        }
                        result = true;
                        MediaConfig.onJoinChannel();
                    } catch (Exception e) {
                        LogHolder.getLogger().verboseWithThrowable(STAGE_NAME, "join channel failed", e);
                        result = false;
                    }
                }
                // The joined flag follows the result, and only a success records sid as the send
                // id. The uid and both timestamp bases are reset whatever the outcome.
                sJoined = result;
                if (result) {
                    callState.setSendCount(sid);
                }
                callState.setUid(ssrc);
                this.lastTimestamp = 0;
                this.baseTimestamp = 0;
            }
            return result;
        }
    }

    /**
     * Creates a new media object from the context and app type and applies the subtype and
     * keep-audio flag. prepareMSSDK calls it under lock, and it replaces any earlier reference.
     */
    private void initMedia() {
        LogHolder.getLogger().verbose(STAGE_NAME, "initMedia");
        this.media = new YYMedia(this.context, callState.getAppType());
        this.media.setAppSubType(callState.getAppSubType());
        this.media.setKeepAudioOn(callState.isEnabled());
    }

    /**
     * init takes a callback that wraps the listener. Its int result flows back through bindMSSDK
     * to prepareMSSDK.
     */
    private int bindMedia(MediaLoadListener listener) {
        LogHolder.getLogger().verbose(STAGE_NAME, "bindMedia");
        return this.media.init(new MediaBindCallback(this, listener));
    }

    private void onPrepareStub() {
    }

    private void onBindStub() {
    }

    /**
     * Connects media for sid. It takes audio focus, prepares with the packet's source id, payload
     * and timestamp, seats a non-zero ssrc, updates the network with the packet's audio list, and
     * connects. MultiConference prepares with uid 0. Any exception is logged and becomes false.
     */
    private boolean startMedia(int ssrc, int sid, MediaPacketInfo mediaPacket, byte[] extra) {
        LogHolder.getLogger().debug(STAGE_NAME, "startMedia sid:" + (4294967295L & ((long) sid)));
        if (this.media == null) {
            LogHolder.getLogger().warn(STAGE_NAME, "startMedia mMedia is null");
            return false;
        }
        try {
            this.media.requestAudioFocus(true);
            this.media.prepare(mediaPacket.srcId, sid, sid, callState.getAppType() == AppType.MultiConference ? 0 : ssrc, mediaPacket.payload, mediaPacket.timestamp, 220090707, extra);
            if (ssrc != 0) {
                this.media.setOnSeatList(new int[]{ssrc});
            }
            this.media.updateNetworkOp(305, mediaPacket.audioStreams, sid, 0);
            this.media.connect();
            return true;
        } catch (Exception e) {
            LogHolder.getLogger().verboseWithThrowable(STAGE_NAME, "start media failed", e);
            return false;
        }
    }

    /**
     * Full teardown: turns the speakerphone off, gives up audio focus, stops statistics, playback
     * and recording, clears the listeners, disconnects and stops, then releases media and nulls
     * the field under lock. If a step throws, a shorter second pass repeats the record stop,
     * disconnect, stop and release, still nulls the field, and returns false. An exception in that
     * pass is only logged.
     */
    @SuppressLint({"NewApi"})
    protected boolean stopMedia() {
        LogHolder.getLogger().debug(STAGE_NAME, "stopMedia mMedia=" + this.media);
        boolean result;
        try {
            if (this.media != null) {
                ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(false);
                this.media.requestAudioFocus(false);
                this.media.stopStatistics();
                this.media.setCallAccepted(false);
                this.media.setAudioPlayback(false);
                this.media.setMediaReadyListener(null);
                this.media.setOnSpeakerChangeListener(null);
                this.media.stopRecord();
                LogHolder.getLogger().debug(STAGE_NAME, "[call-control]stopRecord.");
                this.media.disconnect();
                this.media.stopMedia();
            }
            // Release and nulling happen under lock, the same lock the other methods hold while
            // they check media.
            synchronized (this.lock) {
                if (this.media != null) {
                    this.media.release();
                    this.media.setCallMode(false);
                }
                this.media = null;
            }
            return true;
        } catch (Exception e) {
            LogHolder.getLogger().verboseWithThrowable(STAGE_NAME, "stop media failed", e);
            result = false;
        }
        try {
            if (this.media != null) {
                this.media.stopRecord();
                LogHolder.getLogger().debug(STAGE_NAME, "[call-control]stopRecord.");
                this.media.disconnect();
                this.media.stopMedia();
            }
            synchronized (this.lock) {
                if (this.media != null) {
                    this.media.release();
                }
                this.media = null;
            }
        } catch (Exception ee) {
            LogHolder.getLogger().errorWithThrowable(STAGE_NAME, "release media failed", ee);
        }
        return result;
    }

    /**
     * Stops a resident media object without dropping the reference. Statistics and recording stop,
     * the service leaves the foreground if it is ready, everything is released and media stops,
     * and then releaseResident runs under lock. The field stays set, which the resident prepare
     * path relies on. On failure a shorter pass runs and false is returned.
     */
    @SuppressLint({"NewApi"})
    protected boolean stopMediaForResident() {
        LogHolder.getLogger().debug(STAGE_NAME, "stopMediaForResident mMedia=" + this.media);
        boolean result;
        try {
            if (this.media != null) {
                AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                this.media.stopStatistics();
                this.media.stopRecord();
                if (this.media.isServiceReady()) {
                    this.media.stopServiceForeground();
                }
                LogHolder.getLogger().debug(STAGE_NAME, "[call-control]stopRecord.");
                this.media.releaseAll();
                this.media.stopMediaOnly();
            }
            synchronized (this.lock) {
                if (this.media != null) {
                    this.media.releaseResident();
                }
            }
            return true;
        } catch (Exception e) {
            LogHolder.getLogger().verboseWithThrowable(STAGE_NAME, "stopMediaForResident media failed", e);
            result = false;
        }
        try {
            if (this.media != null) {
                this.media.stopRecord();
                LogHolder.getLogger().debug(STAGE_NAME, "[call-control]stopRecord.");
                this.media.releaseAll();
                this.media.stopMediaOnly();
            }
            synchronized (this.lock) {
                if (this.media != null) {
                    this.media.releaseResident();
                }
            }
        } catch (Exception ee) {
            LogHolder.getLogger().errorWithThrowable(STAGE_NAME, "release media failed", ee);
        }
        return result;
    }

    private boolean startVideo(int ssrc, int sid, MediaPacketInfo mediaPacket, byte[] extra) {
        return true;
    }

    protected boolean isReleaseAllowed() {
        return true;
    }

    protected boolean isPauseAllowed() {
        return true;
    }

    /**
     * The listener is installed only when media exists; with no media the call is dropped, not
     * stored.
     */
    public void setMediaStateListener(YYMedia.SpeakerChangeListener listener) {
        synchronized (this.lock) {
            if (this.media != null) {
                this.media.setOnSpeakerChangeListener(listener);
            }
        }
    }

    /**
     * As with the speaker listener, this does nothing while media is null.
     */
    public void setMediaEventListener(YYMedia.LocalSpeakListener listener) {
        synchronized (this.lock) {
            if (this.media != null) {
                this.media.setLocalSpeakChangeListener(listener);
            }
        }
    }

    /**
     * Posts a refetch task for ssrc and sid to the handler, so it runs on the handler's thread.
     */
    private void postRelayUpdate(int ssrc, int sid, List<NetworkNode> list) {
        this.handler.post(new RegetRunnable(this, ssrc, sid));
    }

    /**
     * Applies a refreshed server list only when sid matches the current send id or PK id; a
     * mismatch logs all three ids as unsigned. It ignores a null or empty audio list, and also the
     * case where media is null.
     */
    public void handleRegetMSRes(int sid, MediaPacketInfo mediaPacket) {
        synchronized (MediaSdkManager.class) {
            LogHolder.getLogger().verbose(STAGE_NAME, "CallController.handleRegetMSRes");
            if (callState.getSendCount() == sid || callState.getRecvCount() == sid) {
                LogHolder.getLogger().debug(STAGE_NAME, "CallController.handleRegetMSRes msListInfo:" + mediaPacket);
                if (!(this.media == null || mediaPacket.audioStreams == null || mediaPacket.audioStreams.size() <= 0)) {
                    this.media.updateNetworkOp(301, mediaPacket.audioStreams, sid, 0);
                }
            } else {
                LogHolder.getLogger().warn(STAGE_NAME, "sid mismatch in handle reget res sid:" + (4294967295L & ((long) sid)) + " (" + (4294967295L & ((long) callState.getSendCount())) + ", " + (4294967295L & ((long) callState.getRecvCount())) + ")");
            }
        }
    }

    /**
     * Joins a PK channel, first leaving any current one, so only one PK sid is tracked at a time.
     * The new sid is stored even when media is null, and then no join is made.
     */
    public void handlePkJoinChannel(long pkLineId, long pkRoomId, int pkSid, int pkOwnerUid, MediaPacketInfo msListInfo) {
        synchronized (MediaSdkManager.class) {
            LogHolder.getFileLogger().debug(STAGE_NAME, "CallController.handlePkJoinChannel pkRoomId:" + pkRoomId + ", pkSid:" + (((long) pkSid) & 4294967295L) + ", pkOwnerUid:" + (((long) pkOwnerUid) & 4294967295L) + ", pkLineId:" + pkLineId);
            LogHolder.getLogger().debug(STAGE_NAME, "CallController.handlePkJoinChannel msListInfo:" + msListInfo);
            if (callState.getRecvCount() != 0) {
                handlePkLeaveChannel(pkRoomId, callState.getRecvCount());
            }
            callState.setRecvCount(pkSid);
            List<NetworkNode> list = msListInfo.audioStreams;
            if (this.media != null) {
                this.media.joinPkChannel(pkSid, pkOwnerUid, msListInfo.timestamp, msListInfo.payload, 220090707, list, null, 0);
            }
        }
    }

    /**
     * Clears the PK sid before leaving, so the stored id is 0 even when media is null; pkRoomId is
     * only logged. This method is also called with the class monitor already held, and Java
     * monitors are reentrant, so the nested synchronized does not block.
     */
    public void handlePkLeaveChannel(long pkRoomId, int pkSid) {
        synchronized (MediaSdkManager.class) {
            LogHolder.getFileLogger().debug(STAGE_NAME, "CallController.handlePkLeaveChannel pkRoomId:" + pkRoomId + ", pkSid:" + (((long) pkSid) & 4294967295L));
            callState.setRecvCount(0);
            if (this.media != null) {
                this.media.leavePkChannel(pkSid);
            }
        }
    }

    /**
     * Posts a status poll only in multi-video mode, which callState keeps in its speaker-on slot.
     */
    private void scheduleOwnerNotify() {
        if (callState.isSpeakerOn() && this.listenerRegistry != null) {
            this.handler.post(new StatusPollTask(this));
        }
    }

    /**
     * Updates the role settings when the app type, subtype, host flag or multi-video flag changes;
     * a change to isInteractive alone is ignored. Net state resets to -1 unless the new setting is
     * both multi-video and interactive. Example: if the types and host flag stay the same and
     * multi-video goes from false to true with isInteractive true, the settings update and net
     * state is kept.
     */
    public void setAppType(AppType appType, AppSubType appSubType, boolean isHost, boolean isInteractive, boolean isMultiVideo) {
        LogHolder.getFileLogger().debug(STAGE_NAME, "setAppType appType=" + appType + ", appSubType=" + appSubType + ", isHost=" + isHost + ", isMultiVideo=" + isMultiVideo);
        if (callState.getAppType() != appType || callState.getAppSubType() != appSubType || callState.isEnabled() != isHost || callState.isSpeakerOn() != isMultiVideo) {
            callState.setAppTypes(appType, appSubType);
            callState.setEnabled(isHost);
            callState.setSpeakerOn(isMultiVideo);
            if (!(isMultiVideo && isInteractive)) {
                callState.setNetState(-1);
            }
            synchronized (this.lock) {
                if (this.media != null) {
                    this.media.setAppType(appType, appSubType);
                    this.media.setKeepAudioOn(callState.isEnabled());
                    // Here the MultiConference role depends on isInteractive, whereas the prepare
                    // paths always choose interactive.
                    if (callState.getAppType() == AppType.MultiConference) {
                        updatePlayerRole(isInteractive ? PlayerRole.UserInteractive : PlayerRole.User);
                    } else {
                        updatePlayerRole(callState.isEnabled() ? PlayerRole.Broadcaster : PlayerRole.User);
                    }
                    this.media.setSpeakerphone(callState.isEnabled());
                    this.media.setHeadsetMode(callState.isEnabled());
                }
            }
        }
    }

    /**
     * Routes the SDK's log output through a log adapter; afterInitMedia calls this.
     */
    private void setMediaCallback() {
        synchronized (this.lock) {
            if (this.media != null) {
                this.media.setOnLogListener(new XLogAdapter(this));
            }
        }
    }

    /**
     * Outcomes of prepareMSSDK. INVALID_SIGNATURE means binding did not return 1. INVALID_STATE
     * means the SDK is already created or the context is null. LOAD_SO_FAILED means the libraries
     * are not loaded, and EXCEPTION_THROWN means something threw.
     */
    public enum PREPARE_RESULT {
        SUCCEED,
        INVALID_SIGNATURE,
        INVALID_STATE,
        LOAD_SO_FAILED,
        EXCEPTION_THROWN
    }

    /**
     * Callbacks fanned out by the broadcaster; bindMSSDK reports onModeChanged(true, ssrc).
     */
    public interface MediaSdkListener {
        void onDetailChanged(boolean bEnabled, int infoType, int infoValue);

        void onModeChanged(boolean bEnabled, int mode);

        void onStateChanged(boolean bEnabled);
    }

    /**
     * Receives the bind outcome; bindMSSDK passes in a MediaConfig built around this manager.
     */
    interface MediaLoadListener {
        void onBound(boolean bind);
    }
}
