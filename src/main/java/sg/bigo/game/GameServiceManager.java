/*
 * Process-wide entry point for reaching the game services. init decides the role of the current
 * process. In the game process it builds the service stub locally; in the main or room process it
 * binds to GameService, and the connection callback later fills gameClient. getGameClient and
 * fetchService first rebind if the client is missing or its binder has died, and fetchService then
 * asks the shared ServiceRegistry for a typed proxy. All state is static and shared by the
 * connection callback, the binder provider and these methods.
 */
package sg.bigo.game;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

import sg.bigo.common.AppState;
import sg.bigo.common.ProcessUtils;
import sg.bigo.core.ipc.BinderProvider;
import sg.bigo.core.ipc.ServiceRegistry;
import sg.bigo.game.appstatus.AppManager;
import sg.bigo.log.LevelLogFacade;

public class GameServiceManager {

    /**
     * Set by init in the game process or by the connection callback elsewhere; null until then and
     * after a disconnect.
     */
    static IGameClient gameClient;
    static final ServiceRegistry serviceRegistry = new ServiceRegistry();
    /**
     * Every listener added here is called on each connection, including reconnections.
     */
    private static Set<SimpleCallback> bindListeners = new HashSet<>();
    static BinderProvider binderProvider = new GameBinderProvider();
    private static final ServiceConnection serviceConnection = new GameServiceConnection();

    static void notifyBound() {
        notifyBindListeners();
    }

    public static void init(String processName) {
        LevelLogFacade.info("tag_game_service", "init() called with: processName = [" + processName + "]");
        boolean inGameProcess = ProcessChecker.isGameProcess(processName);
        serviceRegistry.setServerProcess(inGameProcess);
        serviceRegistry.setDebug(AppState.isDebugMode());
        // Interfaces are registered in every process, so fetchService can turn a binder into a
        // typed proxy on either side.
        registerServices();
        if (inGameProcess) {
            try {
                gameClient = new GameServiceStub(AppState.getAppContext());
                // In the game process the binder provider resolves names against this local stub,
                // so nothing is bound. If construction throws, the error is logged and gameClient
                // stays null.
                serviceRegistry.setBinderProvider(binderProvider);
            } catch (Exception e) {
                LevelLogFacade.error("tag_game_service", "init() called with: processName = [" + processName + "], e=" + e.getLocalizedMessage());
            }
        } else if (ProcessUtils.isMainProcess(processName)) {
            // Main and room processes bind the same way; any other process skips binding.
            bind();
        } else if (ProcessChecker.isRoomProcess(processName)) {
            bind();
        }
    }

    private static void registerServices() {
        serviceRegistry.registerInterface(GameManager.class, GameManager.GameManagerStub::asInterface);
        serviceRegistry.registerInterface(AppManager.class, AppManager.AppManagerStub::asInterface);
    }

    public static boolean isBound() {
        // A client whose remote process has died still exists, but its binder is no longer alive,
        // so it counts as unbound.
        return gameClient != null && gameClient.asBinder().isBinderAlive();
    }

    public static synchronized void bind() {
        LevelLogFacade.info("tag_game_service", "bound() called");
        if (isBound()) {
            LevelLogFacade.info("tag_game_service", "bound() called already bound");
            return;
        }
        String processName = ProcessUtils.getProcessName();
        // The process is checked again here, so calls from other processes only log and return.
        if (ProcessUtils.isMainProcess(processName) || ProcessChecker.isRoomProcess(processName)) {
            LevelLogFacade.debug("tag_game_service", "bound() called, start bind");
            Intent intent = new Intent(AppState.getAppContext(), GameService.class);
            boolean bound = false;
            try {
                // BIND_AUTO_CREATE starts the service if needed. Binding is asynchronous, so
                // gameClient is set only later, in onServiceConnected. A SecurityException is
                // logged and treated as a failed bind.
                bound = AppState.getAppContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            } catch (SecurityException e) {
                LevelLogFacade.error("tag_game_service", "bound() called, e=" + e.getLocalizedMessage());
            }
            if (!bound) {
                LevelLogFacade.error("tag_game_service", "bound() called, bound failed");
            }
            return;
        }
        LevelLogFacade.info("tag_game_service", "bound() called, only bind GameService on UI or room service");
    }

    public static void addBindListener(SimpleCallback listener) {
        LevelLogFacade.info("tag_game_service", "addBindListener() called with: l = [" + listener + "]");
        if (listener != null) {
            bindListeners.add(listener);
        }
    }

    private static void notifyBindListeners() {
        LevelLogFacade.info("tag_game_service", "notifyBind() called, sBindListeners size=" + bindListeners.size());
        for (SimpleCallback l : bindListeners) {
            l.onComplete();
        }
    }

    public static void ensureBound() {
        if (!isBound()) {
            bind();
        }
    }

    public static IGameClient getGameClient() {
        ensureBound();
        return gameClient;
    }

    public static <T> T fetchService(Class<T> serviceInterface) {
        ensureBound();
        // Just after a fresh bind this can still be null, because the connection arrives
        // asynchronously, so callers must handle a null service.
        if (gameClient == null) {
            LevelLogFacade.info("tag_game_service", "fetchService() called with: serviceInterface = [" + serviceInterface + "], sGameClient is null");
            return null;
        }
        // The cast is unchecked; it relies on the interface having been registered in
        // registerServices.
        return (T) serviceRegistry.getService(serviceInterface);
    }

    @Nullable
    public static GameManager getGameService() {
        // Returns null whenever fetchService does.
        return fetchService(GameManager.class);
    }

    @Nullable
    public static AppManager getCommonService() {
        return fetchService(AppManager.class);
    }

}
