/*
 * Bridges VenusManager callbacks to the game host and listener given to VenusProxy. When init
 * completes, it first sends the host's init config to VenusManager if there is any, then reports
 * the result on the main thread. Data callbacks pass straight through on the calling thread.
 */
package sg.bigo.game.venus2;

import android.text.TextUtils;

import sg.bigo.common.MainThreadUtils;
import sg.bigo.game.venus.VenusManager;

final class VenusCallbackAdapter implements VenusManager.VenusCallback {
    final VenusProxy.VenusGameHost provider;
    final VenusProxy.VenusListener listener;


    VenusCallbackAdapter(VenusProxy.VenusGameHost surfaceProvider, VenusProxy.VenusListener listener) {
        this.provider = surfaceProvider;
        this.listener = listener;
    }

    @Override
    public void onInitResult(final boolean success, final String message) {
        String init = provider.getInitConfigData();
        // A null or empty config is skipped, so nothing is sent in that case.
        if (!TextUtils.isEmpty(init)) {
            VenusManager.getInstance().sendInitData(init);
        }
        final VenusProxy.VenusListener venusListener = listener;
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                venusListener.onVenusInitFinish(success, message);
            }
        });
    }

    @Override
    public void onDataReceived(int type, String data) {
        listener.onVenusData(type, data);
    }
}
