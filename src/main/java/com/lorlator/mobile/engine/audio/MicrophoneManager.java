package com.lorlator.mobile.engine.audio;

/**
 * Owns the microphone state of the engine: the volume scale and the microphone test, which keeps
 * the mic busy and the media service bound while it runs.
 */
public final class MicrophoneManager {

    private static MicrophoneManager instance = new MicrophoneManager();

    private volatile int maxVolume = 1;
    private volatile boolean micTest = false;

    private MicrophoneManager() {
    }

    public static synchronized void init() {
        instance = new MicrophoneManager();
    }

    public static synchronized void release() {
        instance.micTest = false;
    }

    public static MicrophoneManager getInstance() {
        return instance;
    }

    /**
     * Number of volume steps; at least 1.
     */
    public void setMaxVolume(int levels) {
        maxVolume = Math.max(1, levels);
    }

    public int getMaxVolumeLevel() {
        return maxVolume;
    }

    public int getVolumeLevelCount() { return getMaxVolumeLevel(); }

    public void enableMicTest(boolean enable) {
        micTest = enable;
    }

    public boolean isBusy() {
        return micTest;
    }

    public boolean isInUse() {
        return micTest;
    }
}
