package com.lorlator.mobile.mediasdk;

/**
 * Started when a broadcaster turns interactive: the audio path restarts with the interactive
 * routing.
 */
class BroadcasterTask implements Runnable {
    final YYMedia media;

    BroadcasterTask(YYMedia media) {
        this.media = media;
    }

    @Override
    public void run() {
        media.resetAudio();
    }
}
