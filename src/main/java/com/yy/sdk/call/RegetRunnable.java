package com.yy.sdk.call;

/**
 * Asks the listeners for the media servers of channel sid again: a detail change that is not
 * playing, carrying ssrc and sid.
 */
class RegetRunnable implements Runnable {
    final MediaSdkManager manager;
    final int ssrc;
    final int sid;

    RegetRunnable(MediaSdkManager manager, int ssrc, int sid) {
        this.manager = manager;
        this.ssrc = ssrc;
        this.sid = sid;
    }

    @Override
    public void run() {
        this.manager.listenerRegistry.onDetailChanged(false, this.ssrc, this.sid);
    }
}
