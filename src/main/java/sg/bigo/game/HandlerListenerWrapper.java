package sg.bigo.game;

import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

/**
 * Forwards every call to the wrapped listener and logs a RemoteException, so a dead remote
 * listener never throws into the caller.
 */
public class HandlerListenerWrapper extends HandlerListener.HandlerListenerStub {

    private HandlerListener listener;

    public HandlerListenerWrapper(@NonNull HandlerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(int current, int total) {
        try {
            listener.onProgress(current, total);
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "tag=HandlerListenerWrapper, onProgress() called, e=" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onError(int errCode) {
        try {
            listener.onError(errCode);
        } catch (RemoteException e) {
            Log.e("tag_game_invite", "tag=HandlerListenerWrapper, onError() called, e=" + e.getLocalizedMessage());
        }
    }
}
