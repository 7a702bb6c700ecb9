package com.lorlator.mobile.audio;

import android.media.AudioManager;

/**
 * The focus requested for the voice: losing it to another player and getting it back changes
 * whether the voices play (togglePlayerMute).
 */
class AudioFocusChangeHandler implements AudioManager.OnAudioFocusChangeListener {
    final AudioDeviceManagerLive owner;

    AudioFocusChangeHandler(AudioDeviceManagerLive owner) {
        this.owner = owner;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        owner.hasFocus = focusChange > 0;
        owner.togglePlayerMute();
    }
}
