/*
 * Connects the engine's data listener to the CallHost: data points, errors and start events become
 * reportStat, setValue and setMode calls with type 0, and getStats supplies the host's timestamps.
 * When the manager has no CallHost, events are dropped and getStats returns an empty map.
 */
package com.yy.sdk.call;

import com.lorlator.mobile.mediasdk.YYMedia;

import java.util.Collections;
import java.util.Map;

class MediaEventAdapter implements YYMedia.SdkDataListener {
    final MediaSdkManager manager;

    MediaEventAdapter(MediaSdkManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void onData(int code, long value) {
        if (this.manager.callHost != null) {
            this.manager.callHost.reportStat(0, code, value);
        }
    }

    @Override
    public void onError(int code) {
        if (this.manager.callHost != null) {
            this.manager.callHost.setValue(0, code);
        }
    }

    @Override
    public void onStart() {
        if (this.manager.callHost != null) {
            this.manager.callHost.setMode(0);
        }
    }

    @Override
    public Map<Integer, Long> getStats() {
        // An empty immutable map is returned when no host is attached.
        return this.manager.callHost != null ? this.manager.callHost.getTimestamps(0) : Collections.emptyMap();
    }
}
