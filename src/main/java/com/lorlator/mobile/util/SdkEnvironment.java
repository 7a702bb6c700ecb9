/*
 * Holds the media SDK's process-wide mutable state as public static fields, plus one shared
 * Config. reset() zeroes the two network types and calls CONFIG.load(). load() copies each
 * instance field of a freshly built Config onto CONFIG by reflection, skipping static fields,
 * listeners and appConfigId. Listeners added with addConfigListener are told through
 * onConfigChanged or onMediaParamsChanged; load itself notifies nobody.
 */
package com.lorlator.mobile.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide settings of the media SDK: output folders, the last network types and CONFIG, the
 * values the server sends through the engine's call config.
 */
public final class SdkEnvironment {

    /**
     * The single Config that reset() restores in place. Callers read and write its public fields
     * directly.
     */
    public static final Config CONFIG = new Config();

    public static String appFilesDir = "";
    public static String configOutputDir = "";
    public static String debugOutputDir = "";
    public static boolean debugFileOutputDirInit = false;
    public static int localNetType = 0;
    public static int remoteNetType = 0;

    private SdkEnvironment() {
    }

    /**
     * Forgets the network types and the server values of the session that stopped.
     */
    public static void reset() {
        localNetType = 0;
        remoteNetType = 0;
        // Restores CONFIG in place rather than replacing it, so listeners registered on it stay
        // registered.
        CONFIG.load();
    }

    /**
     * Server-side audio and video settings. Every field starts at its default; load() brings them
     * back to it, onConfigChanged tells the listeners after a batch was applied.
     */
    public static final class Config {

        /**
         * Told after each applied batch of settings.
         */
        public interface ConfigListener {
            void onConfigChanged();
        }

        /**
         * Copy-on-write, so onConfigChanged can iterate while another thread adds a listener; the
         * loop sees the list as it was when it began.
         */
        private final CopyOnWriteArrayList<ConfigListener> listeners = new CopyOnWriteArrayList<>();

        public int appConfigId;
        public int mediaParam4130;

        public boolean playAecEnabled;
        public boolean playAecDisabled;
        public boolean txUseFec;
        public boolean txUsePl;
        public byte txFecLevel;
        public byte key101Value;
        /**
         * Besides videoActiveMode, the only field whose default is not zero or false, so load sets
         * it back to true.
         */
        public boolean key101Default = true;
        public byte key108Value;
        public byte key109Value;
        public byte key115Value;
        public byte key116Value;
        public boolean resetRecorderOnAudioTrackUp;
        public boolean resetRecorderOnAudioTrack;
        public int openslRecordMode;
        public byte openslRecordPart1;
        public byte openslRecordPart2;
        public byte openslRecordPart3;
        public byte openslRecordPart4;
        public int audioStartOrder;
        public int startOrder;
        public int startOrderConfig;
        public boolean key124Enabled;
        public int key121Mode;
        public byte key121Part1;
        public byte key121Part2;
        public byte key121Part3;
        public byte key121Part4;
        public byte key121Part5;
        public byte openslMixEffect;
        public boolean key200Enabled;
        public boolean key201Enabled;
        public boolean key203Enabled;
        public boolean key204Enabled;
        public byte key205Value;
        public int key207Value;
        public int key208Value;
        public boolean key209Enabled;
        public int key210Value;
        public boolean key215Off;
        public int key216Value;
        public int key232Value;
        public byte key260Value;

        public int videoEncoderFlags;
        public int videoDecoderFlags;
        public int hwEncoderForceDisable;
        public int hwDecoderForceDisable;
        /**
         * Defaults to -1, so load restores -1, not 0.
         */
        public int videoActiveMode = -1;

        public int audioUseModeInCall;
        public boolean audioUseStereo;
        public boolean audioDoNotUseStereo;
        public boolean useVoiceCallMic;
        public boolean useVoiceCommMic;
        public byte micType;
        public int micSourceMode;
        public boolean aecDisabled;
        public int aecLayers;
        public byte aecOption;
        public int customBufferSize;
        public int sampleRateKhz;
        public int audioBuffer;
        public int webrtcAudioBuffer;

        public byte playConfFlag;
        public byte playConfSampleRateKhz;
        public byte playConfMode;
        public byte playConfBufferTenMs;
        public byte playConfDelayTenMs;
        public byte recordConfFlag;
        public byte recordConfSampleRateKhz;
        public byte recordConfMode;
        public byte recordConfBufferTenMs;
        public byte recordConfDelayTenMs;
        public byte openslPlayConfigured;
        public byte openslPlaySampleRateKhz;
        public byte openslPlayOption;
        public byte openslPlayBufferDuration;
        public byte openslPlayLatencyDuration;
        public byte openslRecordConfigured;
        public byte openslRecordSampleRateKhz;
        public byte openslRecordOption;
        public byte openslRecordBufferDuration;
        public byte openslRecordLatencyDuration;

        /**
         * Starts a session from the defaults; the server's values arrive again with its call
         * config. appConfigId is kept, it belongs to the app, not to the session.
         */
        public void load() {
            // A new Config carries each field's declared default, for example key101Default true
            // and videoActiveMode -1.
            Config defaults = new Config();
            for (java.lang.reflect.Field f : Config.class.getDeclaredFields()) {
                // listeners is skipped so registrations survive. appConfigId is skipped so the
                // app's id survives. Static fields belong to the class, not to a session.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getName().equals("listeners")
                        || f.getName().equals("appConfigId")) {
                    continue;
                }
                try {
                    // Every copied field is public and non-final, so set needs no setAccessible. A
                    // private or final field added later would fail here.
                    f.set(this, f.get(defaults));
                } catch (IllegalAccessException e) {
                    // A failed copy aborts the loop, leaving earlier fields already restored and
                    // later ones unchanged.
                    throw new IllegalStateException(e);
                }
            }
        }

        public void addConfigListener(ConfigListener listener) {
            // Duplicates, compared by equals, are ignored, so registering the same listener twice
            // gives one callback per change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void onConfigChanged() {
            // Listeners are called in registration order, on the caller's thread.
            for (ConfigListener listener : listeners) {
                listener.onConfigChanged();
            }
        }

        public void onMediaParamsChanged() {
            // Gives media parameter changes the same notification as any other config batch.
            onConfigChanged();
        }
    }
}
