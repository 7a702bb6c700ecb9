/*
 * Declares the contract between the call layer and its host application: lifecycle callbacks,
 * device and app details, server settings, and sinks for engine statistics. MediaEventAdapter uses
 * reportStat, setValue, setMode and getTimestamps, always with type 0, to pass engine events
 * through. A StateListener given to setListener receives the host's state changes.
 */
package com.yy.sdk.call;

import android.content.Context;

import java.util.Map;

public interface CallHost {

    /**
     * Implemented by StateChangeAdapter, which forwards the flag to
     * MediaSdkManager.handleStateChanged.
     */
    public interface StateListener {
        void onStateChanged(boolean is2g);
    }

    /**
     * Told whether the engine's media service got bound; set with MediaConfig.setBindListener.
     */
    public interface BindListener {
        void onBound(boolean bound);
    }

    public void onCallReset();
    public void onCallStart();
    public boolean isConnected();
    public void onCallEnd();
    public void onCallPause();
    public boolean isSpeakerEnabled();
    public int getNetworkType(Context context);
    public boolean isVideoEnabled();
    public boolean isAudioEnabled();
    public boolean isMuted();
    public boolean isReady();
    public String getToken();
    public boolean isRecordingActive();
    public boolean checkPermission(Context context);
    public String getDeviceName(Context context);
    public String getAppVersion(Context context);
    public String getUserAgent(Context context);
    public String getServerAddress();
    public short getPort();
    public int getMaxParticipants();
    public Map<Integer, Integer> getCodecMap();
    /**
     * Returned as the engine's statistics map by MediaEventAdapter.getStats.
     */
    public Map<Integer, Long> getTimestamps(int type);
    public void reportStat(int type, int code, long value);
    public void setValue(int type, int value);
    public void setMode(int newMode);
    public void setListener(CallHost.StateListener listener);
    /**
     * Receives the MediaConfig for this call.
     */
    public void init(Context context, com.yy.sdk.call.MediaConfig config);
}
