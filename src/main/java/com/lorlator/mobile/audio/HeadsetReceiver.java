/*
 * Copies each headset plug broadcast's state, microphone flag and name onto AudioDeviceManager2,
 * logs them, passes a summary to AudioParams and routes again through changeSpeakerType3.
 */
package com.lorlator.mobile.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.util.Logger;

/**
 * Follows wired headsets for AudioDeviceManager2: keeps the plug state and routes again.
 */
class HeadsetReceiver extends BroadcastReceiver {
    final AudioDeviceManager2 owner;

    HeadsetReceiver(AudioDeviceManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.headsetState = intent.getIntExtra("state", 0);
        owner.headsetMic = intent.getIntExtra("microphone", 0);
        owner.headsetName = intent.getStringExtra("name");
        Logger.i(AudioDeviceManager2.TAG, "headset " + owner.headsetName + " state " + owner.headsetState + " mic " + owner.headsetMic);
        AudioParams params = AudioParams.inst();
        if (params != null) {
            // Example: plugged with a mic is 2, plugged without one is 1, unplugged is 0; absent
            // extras count as 0, that is, unplugged.
            params.setHeadsetStatus(owner.headsetState == 1 ? (owner.headsetMic == 1 ? 2 : 1) : 0);
        }
        // Runs whether or not AudioParams exists.
        owner.changeSpeakerType3();
    }
}
