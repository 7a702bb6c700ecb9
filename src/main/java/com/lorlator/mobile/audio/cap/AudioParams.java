package com.lorlator.mobile.audio.cap;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The audio parameters the engine works with: a table of numbered parameters the server may set
 * (mMap gives the index of a server config key), the OpenSL choices, the output route and the
 * headset, the AEC modes and the volume adjustments.
 */
public class AudioParams {
    /** Parameter 22: playback buffer in 20 ms frames. */
    public static final int PARAM_PLAY_BUFFER_FRAMES = 22;
    private static final int PARAM_COUNT = 64;

    /** Server config key to parameter index. */
    public static final Map<Integer, Integer> mMap = new HashMap<>();

    static {
        mMap.put(108, PARAM_PLAY_BUFFER_FRAMES);
    }

    private static AudioParams instance;

    private final int[] params = new int[PARAM_COUNT];
    private final int[] aecModes = new int[2];
    private boolean useOpenslPlay;
    private boolean useOpenslRecord;
    private int openslPlaySampleRate = 16000;
    private int openslStreamType;
    private byte openslMixEffect;
    private int outRoute = -1;
    private int headsetStatus = -1;
    private int cpuHeatInc;
    private int cpuHeatDec;
    private int extraVol;
    private int systemVol;
    private int systemMaxVol;

    private AudioParams() {
        params[PARAM_PLAY_BUFFER_FRAMES] = 8;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AudioParams();
        }
    }

    public static AudioParams inst() {
        return instance;
    }

    public synchronized int getParamsFromIndex(int index) {
        return params[index];
    }

    public synchronized void setParamsFromIndex(int index, int value) {
        params[index] = value;
    }

    public synchronized void setAecModeConfig(int which, int mode) {
        aecModes[which] = mode;
    }

    public boolean isUsingOpenslPlay() {
        return useOpenslPlay;
    }

    public void setUseOpenslPlay(boolean use) {
        this.useOpenslPlay = use;
    }

    public boolean isUsingOpenslRecord() {
        return useOpenslRecord;
    }

    public int getOpenslPlaySampleRate() {
        return openslPlaySampleRate;
    }

    public void setOpenslStreamType(int streamType) {
        this.openslStreamType = streamType;
    }

    public void setOpenslMixEffectInternal(byte effect) {
        this.openslMixEffect = effect;
    }

    /**
     * 0 loudspeaker, 1 earpiece, 2 wired headset, 3 bluetooth, 4 A2DP.
     */
    public void changeAudioOutRoute(int route) {
        this.outRoute = route;
    }

    /**
     * 2 headset with mic, 1 without, 0 none, -1 not watched.
     */
    public void setHeadsetStatus(int status) {
        this.headsetStatus = status;
    }

    public void setAudioCpuHeatIncConfig(int value) {
        this.cpuHeatInc = value;
    }

    public void setAudioCpuHeatDecConfig(int value) {
        this.cpuHeatDec = value;
    }

    /**
     * The system volume of the playing stream and its maximum, which the engine scales its own
     * gain to.
     */
    public void changeSystemVol(int volume, int maxVolume) {
        this.systemVol = volume;
        this.systemMaxVol = maxVolume;
    }

    /**
     * Drops the engine's own gain on top of the system volume, as when the stream changes.
     */
    public void resetExtraVol() {
        this.extraVol = 0;
    }
}
