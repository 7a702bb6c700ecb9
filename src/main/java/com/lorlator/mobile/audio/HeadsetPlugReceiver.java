/*
 * Copies each headset plug broadcast's state, microphone flag and name onto
 * AudioDeviceManagerLive, logs them, passes a summary to AudioParams and routes again.
 */
package com.lorlator.mobile.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.util.Logger;

/**
 * Follows wired headsets for AudioDeviceManagerLive: keeps the plug state and routes again.
 */
class HeadsetPlugReceiver extends BroadcastReceiver {
    final AudioDeviceManagerLive owner;

    HeadsetPlugReceiver(AudioDeviceManagerLive owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.headsetState = intent.getIntExtra("state", 0);
        owner.micState = intent.getIntExtra("microphone", 0);
        owner.headsetName = intent.getStringExtra("name");
        Logger.i(AudioDeviceManagerLive.TAG, "headset " + owner.headsetName + " state " + owner.headsetState + " mic " + owner.micState);
        AudioParams params = AudioParams.inst();
        if (params != null) {
            // Example: state 1 with mic 1 gives 2, state 1 with mic 0 gives 1, and state 0 gives 0
            // whatever the mic; missing extras read as 0.
            params.setHeadsetStatus(owner.headsetState == 1 ? (owner.micState == 1 ? 2 : 1) : 0);
        }
        // Runs even when AudioParams is not initialized.
        owner.changeSpeakerType2();
    }
}
