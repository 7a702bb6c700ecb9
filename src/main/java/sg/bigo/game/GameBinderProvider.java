/*
 * Resolves a named service binder by asking the current game client over IPC; a RemoteException is
 * printed and the method returns null.
 */
package sg.bigo.game;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.core.ipc.BinderProvider;

final class GameBinderProvider implements BinderProvider {

    @Override
    public IBinder getService(String serviceName) {
        try {
            return GameServiceManager.gameClient.getBinder(serviceName);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
