/*
 * Receives service notifications. For uri 1 only, it calls onStateChanged on every
 * YYGlobals.StateListener; other uris are ignored.
 */
package sg.bigo.game.proto;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.entframework.client.NotifyListener;

final class SyncCallbackStub extends NotifyListener.Stub {
    @Override
    public void onNotify(int uri, Map params) throws RemoteException {
        switch (uri) {
            case 1:
                for (YYGlobals.StateListener listener : YYGlobals.stateListeners) {
                    listener.onStateChanged();
                }
                break;
        }
    }
}
