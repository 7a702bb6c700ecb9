/*
 * Turns Android audio focus callbacks into the owner's integer focusState, using the codes listed
 * in the comment on onAudioFocusChange. Every kind of gain, transient or not, collapses to 1,
 * while the three kinds of loss keep separate values. An unrecognized code is only logged and
 * leaves focusState as it was.
 */
package com.lorlator.mobile.audio;

import android.media.AudioManager;

import com.lorlator.mobile.util.Logger;

class AudioFocusListener2 implements AudioManager.OnAudioFocusChangeListener {
    final AudioDeviceBase	owner;

    AudioFocusListener2(AudioDeviceBase owner) {
        this.owner = owner;
    }

    // focusState: 1 focused, 0 lost, 2 transiently lost, 3 transiently lost but may duck
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.warn(owner.TAG, "AUDIOFOCUS_GAIN");
                owner.focusState = 1;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Logger.warn(owner.TAG, "AUDIOFOCUS_LOSS");
                owner.focusState = 0;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Logger.warn(owner.TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                owner.focusState = 2;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Logger.warn(owner.TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                owner.focusState = 3;
                break;
            // Transient gains, with ducking, exclusive or plain, are all recorded as full focus,
            // so the owner cannot tell them apart from AUDIOFOCUS_GAIN.
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                Logger.warn(owner.TAG, "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                owner.focusState = 1;
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                Logger.warn(owner.TAG, "AUDIOFOCUS_GAIN_TRANSIENT");
                owner.focusState = 1;
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                Logger.warn(owner.TAG, "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE");
                owner.focusState = 1;
                break;
            // No assignment here, so an unknown code counts as neither a gain nor a loss.
            default:
                Logger.warn(owner.TAG, "UNKNOWN AUDIOFOCUS: " + focusChange);
        }
    }
}
