/*
 * Connects the bound game service to GameServiceManager: on connect it stores the client proxy,
 * points the registry at the binder provider, then notifies bind listeners.
 */
package sg.bigo.game;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import sg.bigo.log.LevelLogFacade;

final class GameServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LevelLogFacade.info("tag_game_service", "onServiceConnected() called with: name = [" + name + "], service = [" + service + "]");
        GameServiceManager.gameClient = IGameClient.Stub.asInterface(service);
        GameServiceManager.serviceRegistry.setBinderProvider(GameServiceManager.binderProvider);
        GameServiceManager.notifyBound();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LevelLogFacade.info("tag_game_service", "onServiceDisconnected() called with: name = [" + name + "]");
        // Clearing the client makes isBound false, so the next getGameClient or fetchService call
        // binds again.
        GameServiceManager.gameClient = null;
    }
}
