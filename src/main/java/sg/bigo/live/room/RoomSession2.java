/*
 * Holds the room services as static state, shared by the whole process. initServices builds the
 * concrete binders in the process that serves them. setServices installs implementations obtained
 * elsewhere, and getBinderByName maps a binder name back to one of the fields. The three getters
 * hand a service out only while no RoomState is set or the set state reports isServiceAvailable.
 * initUiProcess stores that state and merges controller configs. releaseServices tears down the
 * room binder and the mic-connect service.
 */
package sg.bigo.live.room;

import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;

import sg.bigo.common.AppState;
import sg.bigo.live.room.controllers.RoomController;
import sg.bigo.live.room.controllers.micconnect.MicConnectController;
import sg.bigo.live.room.controllers.micconnect.MicConnectServiceImpl;
import sg.bigo.live.room.controllers.theme.RoomControllerImpl;
import sg.bigo.live.room.controllers.theme.RoomControllerRegistry;
import sg.bigo.live.room.ipc.RoomSessionManager;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.model.StatusListener;

public class RoomSession2 {
    private static RoomSessionManager roomIpcBinder;
    private static MicConnectController micConnectService;
    private static RoomControllerRegistry micConnectController;

    /**
     * Stays null until initUiProcess runs, and while it is null the getters below return their
     * services without condition.
     */
    private static RoomState sessionConfig = null;
    private static RoomCallbacks sessionCallbacks = null;

    // Services are exposed only when no session config is set or the config allows it
    public static RoomSessionManager getRoomIpc() {
        if (sessionConfig == null || sessionConfig.isServiceAvailable()) {
            return roomIpcBinder;
        }
        return null;
    }

    public static MicConnectController getMicConnect() {
        if (sessionConfig == null || sessionConfig.isServiceAvailable()) {
            return micConnectService;
        }
        return null;
    }

    public static RoomControllerRegistry getController() {
        if (sessionConfig == null || sessionConfig.isServiceAvailable()) {
            return micConnectController;
        }
        return null;
    }

    /**
     * Shared with callers by reference through getControllers, so changes they make are visible
     * here.
     */
    private static final HashMap<Class<? extends RoomController>, RoomController> controllerRegistry = new HashMap<>();

    /**
     * putAll merges rather than replaces, so a class key passed again overwrites its earlier
     * controller and older keys remain. The UI manager is notified only after the config is
     * stored.
     */
    public static void initUiProcess(HashMap<Class<? extends RoomController>, RoomController> configs, RoomState sessionConfig) {
        LevelLogFacade.debug("RoomSession", "initUIProcess size:" + configs.size());
        controllerRegistry.putAll(configs);
        RoomSession2.sessionConfig = sessionConfig;

        RoomServiceProvider.getInstance().getUiManager().onUiProcessInit();
    }

    public static HashMap<Class<? extends RoomController>, RoomController> getControllers() {
        return controllerRegistry;
    }

    /**
     * roomIpcBinder must be built before micConnectService, because the mic-connect service
     * receives it cast to RoomBinder. The callbacks are stored first, so getSessionCallbacks
     * returns them even if a constructor later throws.
     */
    public static void initServices(AppInfo account, LinkdClient sender, StatusListener statListener, RoomCallbacks roomCallbacks) {
        sessionCallbacks = roomCallbacks;
        roomIpcBinder = new RoomBinder(AppState.getAppContext(), account, sender, statListener, "");
        micConnectService = new MicConnectServiceImpl(AppState.getAppContext(), account, sender, (RoomBinder) roomIpcBinder, statListener);
        micConnectController = new RoomControllerImpl(account, sender, statListener);
    }

    /**
     * Matches names case-sensitively, while getBinderByName ignores case. So a differently cased
     * name can be rejected here yet still resolve there.
     */
    public static boolean isRoomService(String sn) {
        if (!TextUtils.isEmpty(sn)) {
            if (RoomBinderNames.ROOM_BINDER.equals(sn) || RoomBinderNames.MIC_CONNECT_BINDER.equals(sn) || RoomBinderNames.MIC_CONTROLLER_BINDER.equals(sn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * MIC_CONNECT_BINDER returns the RoomControllerImpl held in micConnectController, and
     * MIC_CONTROLLER_BINDER returns the MicConnectServiceImpl held in micConnectService. A null or
     * unknown name returns null. The casts throw ClassCastException if setServices installed other
     * implementations.
     */
    public static IBinder getBinderByName(String sn) {
        if (RoomBinderNames.ROOM_BINDER.equalsIgnoreCase(sn)) {
            return (RoomBinder) roomIpcBinder;
        }
        if (RoomBinderNames.MIC_CONNECT_BINDER.equalsIgnoreCase(sn)) {
            return (RoomControllerImpl) micConnectController;
        }
        if (RoomBinderNames.MIC_CONTROLLER_BINDER.equalsIgnoreCase(sn)) {
            return (MicConnectServiceImpl) micConnectService;
        }
        return null;
    }

    /**
     * Replaces all three fields without releasing what they held before.
     */
    public static void setServices(RoomSessionManager rim, MicConnectController micm, RoomControllerRegistry mmm) {
        roomIpcBinder = rim;
        micConnectService = micm;
        micConnectController = mmm;

    }

    /**
     * Each teardown runs in its own try, so a failure in the first, including a failed cast, does
     * not skip the second. The fields keep their references afterwards, so the getters still
     * return them.
     */
    public static void releaseServices() {
        if (roomIpcBinder != null) {
            try {
                ((RoomBinder) roomIpcBinder).destroy();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        if (micConnectService != null) {
            try {
                ((MicConnectServiceImpl) micConnectService).release();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @NonNull
    public static RoomState getSessionConfig() {
        // Returns whatever initUiProcess stored, and nothing else assigns this field.
        return sessionConfig;
    }

    public static RoomCallbacks getSessionCallbacks() {
        return sessionCallbacks;
    }
}
