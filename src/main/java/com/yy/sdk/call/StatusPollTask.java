/*
 * Runnable that reports a detail change to all listeners with isPlaying false, the manager's
 * mRetryLimit as the code and a fixed value of 40.
 */
package com.yy.sdk.call;

class StatusPollTask implements Runnable {
    final MediaSdkManager manager;

    StatusPollTask(MediaSdkManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void run() {
        manager.listenerRegistry.onDetailChanged(false, manager.mRetryLimit, 40);
    }
}
