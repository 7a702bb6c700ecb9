/*
 * Delayed task of AudioNetworkMonitor. When it runs, it calls restart() on whatever listener the
 * monitor holds at that moment, if any.
 */
package com.lorlator.mobile.audio;

class DelayedCallbackRunner implements Runnable {
    final AudioNetworkMonitor	owner;

    DelayedCallbackRunner(AudioNetworkMonitor owner) {
        this.owner = owner;
    }

    @Override public void run() {
        if (owner.listener != null) {
            owner.listener.restart();
        }
    }
}
