/*
 * Runnable that calls changeSpeakerType3() on its owner's owner and then sets that object's
 * headsetState to 0.
 */
package com.lorlator.mobile.audio;

class RecorderResetRunnable implements Runnable {
    final HeadsetReceiver	owner;

    RecorderResetRunnable(HeadsetReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.changeSpeakerType3();
        owner.owner.headsetState = 0;
    }
}
