/*
 * Holds the mutable per-call state: app types, roles, uid, mute and speaker flags, counters,
 * camera choice and a StatsBuffers instance. Plain setters and getters change the fields, and
 * reset returns them to start-of-call values. reset differs from the constructor: it sets inCall
 * to true and remoteRole to User, and it leaves localRole, paused, volume and the camera scan
 * untouched. Camera indices are looked up from the device only once, lazily, by initCameraIndex.
 * Only the two counters are atomic; the other fields are plain, so callers needing consistency use
 * their own locking.
 */
package com.yy.sdk.call;

import android.hardware.Camera;

import com.lorlator.mobile.util.AppSubType;
import com.lorlator.mobile.util.AppType;
import com.lorlator.mobile.util.PlayerRole;

import java.util.concurrent.atomic.AtomicInteger;

public class CallState {
    private AppSubType appSubType;
    private AppType appType;
    /**
     * -1 until a camera that is not front-facing is found.
     */
    private int backCameraIndex;
    /**
     * The active camera; -1 until initCameraIndex or reset selects one, front camera preferred.
     */
    private int cameraIndex;
    private boolean enabled;
    private int frontCameraIndex;
    private boolean inCall;
    private boolean paused;
    private int uid;
    private boolean micMuted;
    private boolean speakerMuted;
    private int volume;
    /**
     * Atomic so counts can be set and read from different threads without locking.
     */
    final AtomicInteger recvCount;
    final AtomicInteger sendCount;
    private boolean ready;
    private int state;
    private PlayerRole localRole;
    private PlayerRole remoteRole;
    private boolean connected;
    private boolean reconnecting;
    private int mode;
    private boolean recording;
    /**
     * Cleared by reset but never replaced, so holders of this instance keep seeing the same
     * arrays.
     */
    private final StatsBuffers stats;
    /**
     * Set only after a scan without exceptions; while false, each front or back index lookup scans
     * again.
     */
    boolean cameraInfoLoaded;
    /**
     * -1 means no network state has been recorded yet.
     */
    private int netState;
    private boolean speakerOn;

    public void reset() {
        // The statistics buffers are cleared here and again at the end of reset; both clears zero
        // the same arrays.
        this.stats.clear();
        this.state = 0;
        this.appType = AppType.Unknown;
        this.appSubType = AppSubType.Unknown;
        this.remoteRole = PlayerRole.User;
        this.enabled = false;
        this.speakerOn = false;
        this.netState = -1;
        this.uid = 0;
        this.ready = false;
        this.sendCount.set(0);
        this.recvCount.set(0);
        this.connected = false;
        // Unlike the constructor, which starts with inCall false, reset marks the call as in
        // progress.
        this.inCall = true;
        this.reconnecting = false;
        this.micMuted = false;
        this.speakerMuted = false;
        this.recording = false;
        this.mode = 2;
        this.stats.clear();
        // Front camera first, else back; if neither was ever found, cameraIndex keeps its current
        // value.
        if (this.frontCameraIndex != -1) {
            this.cameraIndex = this.frontCameraIndex;
        } else if (this.backCameraIndex != -1) {
            this.cameraIndex = this.backCameraIndex;
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public AppType getAppType() {
        return appType;
    }

    public AppSubType getAppSubType() {
        return appSubType;
    }

    public void setAppTypes(AppType appType, AppSubType appSubType) {
        this.appType = appType;
        this.appSubType = appSubType;
    }

    public void setLocalRole(PlayerRole localRole) {
        this.localRole = localRole;
    }

    public PlayerRole getRemoteRole() {
        return remoteRole;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSendCount() {
        return sendCount.get();
    }

    public void setSendCount(int count) {
        sendCount.set(count);
    }

    public int getRecvCount() {
        return recvCount.get();
    }

    public void setRecvCount(int count) {
        recvCount.set(count);
    }

    public boolean isReady() {
        return ready;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isInCall() {
        return inCall;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getMode() {
        return mode;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    /**
     * Triggers the one-time camera scan, so a first call may query the camera service; the result
     * is -1 when no front camera exists.
     */
    public int getFrontCameraIndex() {
        initCameraIndex();
        return frontCameraIndex;
    }

    public int getBackCameraIndex() {
        initCameraIndex();
        return backCameraIndex;
    }

    public void initCameraIndex() {
        if (!cameraInfoLoaded) {
            try {
                // Each camera overwrites the matching slot, so with several cameras the last index
                // of each facing wins: cameras 0 back, 1 front and 2 back give front 1 and back 2.
                int numCameras = Camera.getNumberOfCameras();
                android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
                for (int i = 0; i < numCameras; i++) {
                    android.hardware.Camera.getCameraInfo(i, cameraInfo);
                    // A facing value of 1 is Camera.CameraInfo.CAMERA_FACING_FRONT; every other
                    // value counts as back.
                    if (cameraInfo.facing == 1) {
                        frontCameraIndex = i;
                    } else {
                        backCameraIndex = i;
                    }
                }
                cameraInfoLoaded = true;
            } catch (Exception e) {
                LogHolder.getLogger().verbose("MediaSdkManagerRoom", "failed to get camera info", e);
            }
            // Runs whether or not the scan succeeded, choosing the active camera by the same
            // front-first rule as reset.
            if (frontCameraIndex != -1) {
                cameraIndex = frontCameraIndex;
            } else if (backCameraIndex != -1) {
                cameraIndex = backCameraIndex;
            }
            LogHolder.getLogger().debug("MediaSdkManagerRoom", "initCameraIndex:" + cameraIndex);
        }
    }

    public int getNetState() {
        return netState;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public CallState() {
        this.paused = false;
        this.volume = 0;
        this.mode = 2;
        this.micMuted = false;
        this.speakerMuted = false;
        this.recording = false;
        this.cameraInfoLoaded = false;
        this.frontCameraIndex = -1;
        this.backCameraIndex = -1;
        this.cameraIndex = -1;
        this.netState = -1;
        this.sendCount = new AtomicInteger(0);
        this.recvCount = new AtomicInteger(0);
        this.inCall = false;
        this.ready = false;
        this.reconnecting = false;
        this.connected = false;
        this.speakerOn = false;
        this.state = 0;
        this.appType = AppType.Unknown;
        this.appSubType = AppSubType.Unknown;
        this.localRole = PlayerRole.Unknown;
        this.remoteRole = PlayerRole.Unknown;
        this.uid = 0;
        this.enabled = false;
        this.stats = new StatsBuffers();
    }
}
