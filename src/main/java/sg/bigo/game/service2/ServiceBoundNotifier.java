/*
 * Relays app foreground changes from YYGlobals to every YYServiceListener held by a
 * ServiceManager, passing the foreground flag to onYYServiceBound.
 */
package sg.bigo.game.service2;

import sg.bigo.entframework.service.YYServiceListener;
import sg.bigo.game.proto.YYGlobals;

class ServiceBoundNotifier implements YYGlobals.AppStateListener {
    final ServiceManager manager;

    ServiceBoundNotifier(ServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onForegroundChanged(boolean isForeground) {
        for (YYServiceListener listener : manager.listeners) {
            listener.onYYServiceBound(isForeground);
        }
    }
}
