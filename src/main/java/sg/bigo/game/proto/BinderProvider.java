/*
 * Looks up a named service binder through the shared YYGlobals.service client for ServiceManager.
 * A RemoteException is logged and null is returned.
 */
package sg.bigo.game.proto;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.core.service.BinderSource;
import sg.bigo.log.LevelLogFacade;

final class BinderProvider implements BinderSource {

    @Override
    public IBinder getBinder(String className) {
        IBinder binder = null;
        try {
            binder = YYGlobals.service.getServiceBinder(className);
        } catch (RemoteException e) {
            LevelLogFacade.error("YYGlobals", "get service from YYClient e:" + e.getLocalizedMessage());
        }
        return binder;
    }
}
