package sg.bigo.game.venus;

import android.view.Surface;

/**
 * Ready once the state is STATE_NATIVE_INIT or later; the surface is set only if init succeeded.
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
        return proxy.getCurState() >= JNIProxy.STATE_NATIVE_INIT;
    }
}
