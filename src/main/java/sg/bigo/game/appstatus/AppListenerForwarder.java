/*
 * Wraps a plain AppListener in a Binder stub so it can be handed across processes. Incoming
 * onBackgroundChanged calls go to the wrapped listener, and a RemoteException it throws is only
 * logged.
 */
package sg.bigo.game.appstatus;

import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

public class AppListenerForwarder extends AppListener.AppListenerStub {
    private AppListener listener;

    public AppListenerForwarder(@NonNull AppListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackgroundChanged(boolean background) {
        try {
            this.listener.onBackgroundChanged(background);
        } catch (RemoteException e) {
            Log.d("tag_app_status", "onBGChanged() called with: background = [" + background + "], e = [" + e.getLocalizedMessage() + "]");
        }
    }
}
