package com.lorlator.mobile.audio;

/**
 * Ten seconds after a recorder failure held back while the audio focus settled: the failure is
 * reported if the recorder has not recovered.
 */
class DelayedRecorderReset implements Runnable {
    final AudioDeviceManagerLive owner;

    DelayedRecorderReset(AudioDeviceManagerLive owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean report;
        synchronized (owner) {
            report = owner.scoRequested;
            owner.scoRequested = false;
            owner.focusLock = false;
        }
        if (report) {
            owner.notifyRecorderStatus(912);
        }
    }
}
