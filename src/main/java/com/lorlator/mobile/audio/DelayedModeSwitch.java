package com.lorlator.mobile.audio;

/**
 * Ten seconds after a recorder failure held back while the server config was awaited: the config
 * is no longer waited for and the failure is reported.
 */
class DelayedModeSwitch implements Runnable {
    final AudioDeviceManager2 owner;

    DelayedModeSwitch(AudioDeviceManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean report;
        synchronized (owner) {
            report = owner.modeRetryPending;
            owner.modeRetryPending = false;
            owner.modeCheckPending = false;
        }
        if (report) {
            owner.notifyRecorderStatus(912);
        }
    }
}
