/*
 * Runnable that tells every listener the state changed to true.
 */
package com.yy.sdk.call;

class MediaReadyTask implements Runnable {
    final MediaSdkManager manager;

    MediaReadyTask(MediaSdkManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void run() {
        manager.listenerRegistry.onStateChanged(true);
    }
}
