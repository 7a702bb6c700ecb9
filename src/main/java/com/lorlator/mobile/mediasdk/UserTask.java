package com.lorlator.mobile.mediasdk;

/**
 * Started when a listener turns interactive: the microphone starts, so the user is heard.
 */
class UserTask implements Runnable {
    final YYMedia media;

    UserTask(YYMedia media) {
        this.media = media;
    }

    @Override
    public void run() {
        media.startRecord();
    }
}
