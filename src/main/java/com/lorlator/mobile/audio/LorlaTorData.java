package com.lorlator.mobile.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device's audio settings around a media session: the mode and loudspeaker state found when
 * the engine starts are put back when it is released.
 */
public final class LorlaTorData {
    private static AudioManager audioManager;
    private static int savedMode;
    private static boolean savedSpeakerphone;

    private LorlaTorData() {
    }

    public static synchronized void init(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            savedMode = audioManager.getMode();
            savedSpeakerphone = audioManager.isSpeakerphoneOn();
        }
    }

    public static synchronized void release() {
        if (audioManager != null) {
            audioManager.setMode(savedMode);
            audioManager.setSpeakerphoneOn(savedSpeakerphone);
        }
        audioManager = null;
    }

    static synchronized AudioManager audioManager() {
        return audioManager;
    }
}
