/*
 * Base for the audio device managers: the engine calls its public methods, and each of them
 * forwards to one hook that a concrete manager implements. The static instance points at the most
 * recently constructed manager. release clears it only while it still points at that manager. A
 * hook known under two names chains from the first name's default to the second name's default, so
 * a manager that overrides either name is reached. The second names' defaults do nothing or return
 * fixed values, such as mono, 16 bits and focus not granted. keepAudioOn decides whether
 * releaseAll stops the device or only resets its state.
 */
package com.lorlator.mobile.audio;

import android.media.AudioManager;

import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.util.AppType;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.PlayerRole;

/**
 * The audio device side of the media engine: which device plays and records, with which stream,
 * rate and channels, following the call's state. YYMedia drives it through the public methods here,
 * which call the device manager's hooks; the engine reads the settings through the getters.
 * AudioDeviceManagerLive and AudioDeviceManager2 are its two device managers; a hook one of them
 * has under another name reaches it through the other name's default here.
 */
public abstract class AudioDeviceBase {
    static String TAG = "AudioDeviceBase";

    /**
     * Every constructor writes this without a check, so building a second manager replaces the
     * first as the one getInstance returns.
     */
    private static volatile AudioDeviceBase instance;
    /**
     * Shared by all managers and left at Unknown until setAppType runs.
     */
    static AppType appType = AppType.Unknown;

    /** Audio focus: 1 focused, 0 lost, 2 lost for a while, 3 lost for a while but may duck. */
    volatile int focusState = 1;
    /**
     * Read only by releaseAll; when true, the device is not stopped at the end of a call.
     */
    private volatile boolean keepAudioOn;

    protected AudioDeviceBase() {
        instance = this;
    }

    /**
     * Null before any manager is built and after the registered one is released.
     */
    public static AudioDeviceBase getInstance() {
        return instance;
    }

    public static void setAppType(AppType type) {
        appType = type;
    }

    // The engine's calls.

    public void init() {
        // With the default onRun this reaches startManagement, so a manager that overrides neither
        // does nothing here.
        onRun();
    }

    public void release() {
        // onDestroy runs before the instance is cleared, so getInstance still returns this manager
        // during teardown; the identity check leaves a newer manager registered.
        onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Ends the call on the device; a kept-on device keeps its routing running.
     */
    public void releaseAll() {
        // When kept on, only resetState runs, which makes this the same as releaseResident.
        if (!keepAudioOn) {
            onStop();
        }
        resetState();
    }

    public void releaseResident() {
        resetState();
    }

    public void onConnect() {
        onStart();
    }

    public void setKeepAudioOn(boolean keepOn) {
        this.keepAudioOn = keepOn;
    }

    public void muteMe(boolean mute) {
        setMuted(mute);
    }

    public void mutePlayer(boolean mute, boolean byUser) {
        // Goes to setMuteRecorder with the caller's byUser flag; setInSystemCall uses the same
        // hook with false.
        setMuteRecorder(mute, byUser);
    }

    public boolean requestAudioFocus(YYMedia media, boolean request) {
        return enableAudioFocus(media, request);
    }

    public void setCallAccepted(boolean accepted) {
        setCallActive(accepted);
    }

    /**
     * A phone call holds the device: the recorder stops using it meanwhile.
     */
    public void setInSystemCall(boolean inCall) {
        setMuteRecorder(inCall, false);
    }

    /**
     * Turns the loudspeaker on or off and routes again.
     */
    public void setSpeakerphone(boolean on) {
        // Null when LorlaTorData is not initialized or was released; the loudspeaker flag is then
        // left as it is, yet routing still runs.
        AudioManager audioManager = LorlaTorData.audioManager();
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
        // Through the default changeSpeakerType2 this reaches changeSpeakerType3, so either
        // manager routes again.
        changeSpeakerType2();
    }

    public void setHeadsetMode(boolean headset) {
        enableBluetoothManagement(headset);
    }

    public void resetAudio() {
        changeSpeakerType2();
    }

    public void setIsCaller(boolean caller) {
        setCaller(caller);
    }

    public void setIsGroupCall(boolean group) {
        setGroupCall(group);
    }

    public void precautionMicConnect(PlayerRole role) {
        setRemoteRole(role);
    }

    public void setAudioPlayback(boolean playing) {
        setPlayerLooping(playing);
    }

    public void onCallConfig(int[] keys, int[] values) {
        setParams(keys, values);
    }

    public void setMediaReadyListener(YYMedia.MediaReadyListener listener) {
        setRecorderCallback(listener);
    }

    // Hooks of both device managers.

    public abstract String describePlayback();

    public abstract String describeRecord();

    public abstract boolean isPlayerResetPending();

    public abstract boolean isRecorderResetPending();

    public abstract int getPlayBufferSize();

    public abstract int getPlayFrameSize();

    public abstract int getPlayLatencyFactor();

    public abstract int getPlaySampleRateValue();

    public abstract int getPlayStream();

    public abstract int getRecordChannelCount();

    public abstract int getRecordSampleRate();

    public abstract int getRecordSource();

    public abstract int getSpeakerType();

    public abstract int setSpeakerTypeValue(int speakerType);

    public abstract void cycleSource();

    public abstract void markRecorderReset();

    public abstract void onAudioStarted();

    /**
     * Reached from release, before the static instance is cleared.
     */
    public abstract void onDestroy();

    public abstract void onPlayerResetDone();

    public abstract void onRecordSilent();

    public abstract void onRecorderResetDone();

    public abstract void onStart();

    /**
     * Reached only from releaseAll, and then only when keepAudioOn is false.
     */
    public abstract void onStop();

    public abstract void enableBluetoothManagement(boolean enable);

    public abstract void notifyRecorderStatus(int status);

    public abstract void setCaller(boolean caller);

    public abstract void setDefaultToBluetooth(boolean isDefault);

    public abstract void setGroupCall(boolean group);

    public abstract void setMuted(boolean muted);

    public abstract void setPlayerLooping(boolean looping);

    public abstract void setRecorderCallback(YYMedia.MediaReadyListener callback);

    public abstract void setRecorderLooping(boolean looping);

    // Hooks with two names: AudioDeviceManagerLive's name, defaulting to AudioDeviceManager2's.

    public void onRun() {
        startManagement();
    }

    public void changeSpeakerType2() {
        changeSpeakerType3();
    }

    public void setParams(int[] keys, int[] values) {
        applyServerConfig(keys, values);
    }

    public void setRemoteRole(PlayerRole role) {
        setPlayerRole(role);
    }

    public boolean enableAudioFocus(YYMedia media, boolean request) {
        return attachMedia(media, request);
    }

    public void setCallActive(boolean active) {
        setActive(active);
    }

    /**
     * Defined as the negation of isPlayOrderReady; with that hook's default of true, no switch is
     * ever pending, for any stage.
     */
    public boolean isModeSwitchPending(int stage) {
        return !isPlayOrderReady(stage);
    }

    public int getPlayChannelValue() {
        return getChannelConfig();
    }

    /**
     * Example of the two-name chain: with neither getPlayChannelCount nor getChannelCount
     * overridden, the result is 1.
     */
    public int getPlayChannelCount() {
        return getChannelCount();
    }

    public int getPlayEncoding() {
        return getBitDepth();
    }

    public int getPlayBits() {
        return getFormatBits();
    }

    public int getRecordChannelValue() {
        return getRecordChannelConfig();
    }

    public int getRecordEncoding() {
        return getRecordBitDepth();
    }

    public int getRecordBits() {
        return getRecordBitDepthCount();
    }

    // AudioDeviceManager2's names; its manager has them, AudioDeviceManagerLive has the names above.

    public void startManagement() {
    }

    public void changeSpeakerType3() {
    }

    public void applyServerConfig(int[] keys, int[] values) {
    }

    public void setPlayerRole(PlayerRole role) {
    }

    /**
     * Default false, so requestAudioFocus(YYMedia, boolean) reports false unless enableAudioFocus
     * or attachMedia is overridden.
     */
    public boolean attachMedia(YYMedia media, boolean request) {
        return false;
    }

    public void setActive(boolean active) {
    }

    public boolean isPlayOrderReady(int stage) {
        return true;
    }

    public int getChannelConfig() {
        return 0;
    }

    public int getChannelCount() {
        return 1;
    }

    public int getBitDepth() {
        return 0;
    }

    /**
     * Through these chains, play and record bits both default to 16, and encodings and channel
     * configs to 0.
     */
    public int getFormatBits() {
        return 16;
    }

    public int getRecordChannelConfig() {
        return 0;
    }

    public int getRecordBitDepth() {
        return 0;
    }

    public int getRecordBitDepthCount() {
        return 16;
    }

    // Hooks only one of the device managers has.

    public void requestAudioFocus(boolean needed) {
    }

    public void applySpeakerChange(int micType, boolean isPeerChat) {
    }

    public void setHardwareAec(boolean use) {
    }

    public void onPause() {
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isActive() {
        return false;
    }

    public void setRouteOptions(boolean first, boolean second) {
    }

    public void setPaused(boolean paused) {
    }

    public int getMode() {
        return AudioManager.MODE_NORMAL;
    }

    public void setFocusState(boolean focused) {
    }

    public void onPlayStateChanged(int state, boolean playing) {
    }

    public int preparePlayDevice() {
        return 0;
    }

    public void onAudioModeChanged(boolean changed) {
    }

    public boolean isMuteRequested() {
        return false;
    }

    public void setInteractive(boolean interactive) {
    }

    public boolean isInteractive() {
        return false;
    }

    /**
     * Only logs by default, so mutePlayer and setInSystemCall change nothing on a manager that
     * does not override it.
     */
    public void setMuteRecorder(boolean mute, boolean byUser) {
        Logger.d(TAG, "mute recorder " + mute);
    }

    /**
     * Empty by default, which leaves releaseResident with no effect and releaseAll with only
     * onStop.
     */
    public void resetState() {
    }
}
