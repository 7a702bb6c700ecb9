package com.yy.sdk.call;

import com.lorlator.mobile.mediasdk.YYMedia;

/**
 * Waits for the engine's media service: once it is connected the load listener hears that the
 * engine is bound.
 */
class MediaBindCallback implements YYMedia.ServiceListener {
    final MediaSdkManager manager;
    final MediaSdkManager.MediaLoadListener listener;

    MediaBindCallback(MediaSdkManager manager, MediaSdkManager.MediaLoadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected() {
        LogHolder.getLogger().debug("MediaSdkManagerRoom", "media service connected");
        if (this.listener != null) {
            this.listener.onBound(true);
        }
    }
}
