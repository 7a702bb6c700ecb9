package sg.bigo.game.venus;

import android.view.Surface;

/**
 * Ready once native state is 0 or higher; the surface is set only if init succeeded.
 */
class SurfaceSetCallback implements JNIProxy.InitTask {
    final JNIProxy proxy;
    final Surface surface;

    SurfaceSetCallback(JNIProxy proxy, Surface surface) {
        this.proxy = proxy;
        this.surface = surface;
    }

    @Override
    public void onFinish(boolean ok) {
        if (!ok) {
            proxy.logw("[INIT] native init failed, will not call set surface");
        } else {
            proxy.setSurfaceAsync(surface);
        }
    }

    @Override
    public boolean isReady() {
        return proxy.getCurState() >= 0;
    }
}
