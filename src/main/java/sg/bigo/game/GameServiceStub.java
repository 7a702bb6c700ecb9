/*
 * In-process game client that owns one GameManager2 and one AppStatusService, registered by
 * interface class, and returns their binders by name.
 */
package sg.bigo.game;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import sg.bigo.core.ipc.BinderRegistry;
import sg.bigo.game.appstatus.AppManager;
import sg.bigo.game.appstatus.AppStatusService;

public class GameServiceStub extends IGameClient.Stub {

    private BinderRegistry registry = new BinderRegistry();
    private Context appContext;

    public GameServiceStub(Context context) {
        appContext = context.getApplicationContext();
        registry.register(GameManager.class, new GameManager2());
        registry.register(AppManager.class, new AppStatusService());
    }

    @Override
    public IBinder getBinder(String name) {
        try {
            // Names are looked up in the registry filled by the constructor; a RemoteException is
            // printed and the method returns null.
            return this.registry.getBinder(name);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
