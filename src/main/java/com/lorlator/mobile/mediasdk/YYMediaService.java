package com.lorlator.mobile.mediasdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The media engine's service: bound by YYMedia while the engine lives, so the process keeps its
 * voice session when the app's screens go away.
 */
public class YYMediaService extends Service {

    /**
     * Gives the bound service to YYMedia in the same process.
     */
    public class LocalBinder extends Binder {
        public YYMediaService getService() {
            return YYMediaService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void stopServiceForeground() {
        stopForeground(true);
    }
}
