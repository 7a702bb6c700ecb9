/*
 * Links YYMedia to its YYMediaService once Android finishes binding. On connect it stores the
 * service in YYMedia's fields, marks it bound and then calls YYMedia back; on disconnect it clears
 * both fields, which YYMedia reads elsewhere.
 */
package com.lorlator.mobile.mediasdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorlator.mobile.util.Logger;

/**
 * YYMedia's connection to its YYMediaService.
 */
class YYMediaServiceConnection implements ServiceConnection {
    final YYMedia media;

    YYMediaServiceConnection(YYMedia media) {
        this.media = media;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Logger.d("YYMedia", "[yymedia-svc]service connected");
        media.service = ((YYMediaService.LocalBinder) binder).getService();
        media.serviceBound = true;
        // Runs after both fields are set, so YYMedia's callback already sees the bound service.
        media.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.w("YYMedia", "[yymedia-svc]service disconnected");
        media.serviceBound = false;
        media.service = null;
    }
}
