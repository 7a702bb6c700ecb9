/*
 * Keeps the process-wide YYClient handle and the startup and teardown around it. In init, the
 * service process builds a BigoClient directly, while the main process binds YYService and waits
 * for YYServiceConnection. That callback stores the client, sets the binder source and runs
 * initIpc, oneTimeInit, setSessionIdAsync, initRoomIpc and doStartup. The static service field is
 * shared with BinderProvider, YYServiceConnection and the getters here. Most getters call
 * ensureBound first and throw YYServiceUnboundException while service is null. resetState undoes
 * doStartup on disconnect, so the next connection runs it again.
 */
package sg.bigo.game.proto;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.AppState;
import sg.bigo.common.ProcessUtils;
import sg.bigo.core.service.BinderSource;
import sg.bigo.core.service.ServiceManager;
import sg.bigo.core.service.StatReporter;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.entframework.EntConstants;
import sg.bigo.entframework.client.IYYConfig;
import sg.bigo.entframework.client.ILoginManager;
import sg.bigo.entframework.client.NotifyListener;
import sg.bigo.entframework.client.YYClient;
import sg.bigo.entframework.lbs.LbsService;
import sg.bigo.entframework.linkd.Linkd;
import sg.bigo.entframework.setting.ISettingManager;
import sg.bigo.framework.log.LogSender;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.proto.linkd.LinkdManager;
import sg.bigo.game.room.RoomBroadcastManager;
import sg.bigo.game.service.YYService;
import sg.bigo.game.stats.GameStatsReporter;
import sg.bigo.game.utils.CountryCodeResolver;
import sg.bigo.live.room.RoomConstants;
import sg.bigo.live.room.RoomInitializer;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.sdk.blivestat.IBLiveStatisSender;
import sg.bigo.sdk.blivestat.UploadManager;
import sg.bigo.sdk.network.ipc.IpcClient;
import sg.bigo.sdk.network.ipc.ISeqIdGenerator;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.sdk.network.ipc.bridge.ServiceConnector;

/**
 * Holds the YYService client; the main process binds YYService, the service process creates the client itself.
 */
public class YYGlobals {

    /**
     * Notified, with no arguments, when SyncCallbackStub receives uri 1 from the service.
     */
    public interface StateListener {
        void onStateChanged();
    }

    /**
     * Told of foreground changes through dispatchAppState. YYServiceConnection reports true on
     * each connection.
     */
    public interface AppStateListener {
        void onForegroundChanged(boolean isForeground);
    }

    public static final int appId = EntConstants.APP_ID;
    /**
     * Key under which the reporter lambda below hands every stats map to GameStatsReporter.
     */
    private static String statsKey = "0501001";

    /**
     * Elapsed-realtime stamp taken when this class is initialised, which is its first use, not
     * necessarily process start.
     */
    static final long startTime = SystemClock.elapsedRealtime();
    /**
     * Null until init creates a BigoClient or onServiceConnected stores the bound proxy.
     * onServiceDisconnected sets it back to null.
     */
    static YYClient service;
    /**
     * Holds the asInterface factories from registerServices. Its binder source is set only once a
     * client exists.
     */
    static final ServiceManager serviceManager = new ServiceManager();

    static BinderSource binderProvider = new BinderProvider();
    private static final ServiceConnection connection = new YYServiceConnection();

    /**
     * Duplicate entries are kept out by the contains check in addListener.
     */
    private static ArrayList<AppStateListener> listeners = new ArrayList<>();
    private static AtomicBoolean
            initialized = new AtomicBoolean(false);
    private static LinkdManager sessionHelper = new LinkdManager();

    static final HashSet<StateListener> stateListeners = new HashSet<>();

    private static long serverTime;
    /**
     * Never reset, so RoomBroadcastManager init runs at most once per process, even across
     * reconnects.
     */
    private static boolean oneTimeInited = false;

    private static StatReporter reporter =
            map -> GameStatsReporter.getInstance().report(statsKey, map);

    /**
     * Package-level entry point so YYServiceConnection can reach the private dispatch.
     */
    static void notifyAppState(boolean isForeground) {
        dispatchAppState(isForeground);
    }

    static void startServices(boolean launchedInLinkdProcess) {
        doStartup(launchedInLinkdProcess);
    }

    public static void init(String processName) {
        // The process role decides what follows. A process that is neither the service nor the
        // main process only registers interfaces and gets no client.
        boolean serviceProcess = ProcessUtils.isServiceProcess(processName);
        serviceManager.setServiceProcess(serviceProcess);
        serviceManager.setDebug(AppState.isDebugMode());
        serviceManager.setReporter(reporter);
        registerServices();
        if (serviceProcess) {
            try {
                // In the service process the client lives locally, so no binding is done. If the
                // constructor throws, the error is logged and service stays null, so later getters
                // throw YYServiceUnboundException.
                service = new BigoClient(AppState.getAppContext());
                serviceManager.setBinderSource(binderProvider);
                LevelLogFacade.error("yyglobals.init", "init---------------");
            } catch (Exception e) {
                LevelLogFacade.error("yyglobals.init", "init---------------" + e);
            }
        } else if (ProcessUtils.isMainProcess(processName)) {
            bindYYService();
        }
    }

    private static void registerServices() {
        // Each AIDL interface is mapped to its Stub.asInterface so ServiceManager can wrap a raw
        // binder for it.
        serviceManager.register(IYYConfig.class, IYYConfig.Stub::asInterface);
        serviceManager.register(LbsService.class, LbsService.Stub::asInterface);
        serviceManager.register(Linkd.class, Linkd.Stub::asInterface);
        serviceManager.register(ILoginManager.class, ILoginManager.Stub::asInterface);
        serviceManager.register(ISettingManager.class, ISettingManager.Stub::asInterface);
        serviceManager.register(sg.bigo.entframework.room.IRoomService.class,
                sg.bigo.entframework.room.IRoomService.Stub::asInterface);
    }

    static void initRoomIpc() {
        try {
            // When the service is not bound, this only logs a warning and room IPC stays
            // uninitialised.
            sg.bigo.game.room.RoomService.initIPC(getRoomInterface());
        } catch (YYServiceUnboundException e) {
            LevelLogFacade.warn("YYGlobals", "initRoomIPC ", e);
        }
    }

    public static YYClient getClient() {
        ensureBound();
        return service;
    }

    public static boolean isBound() {
        // A proxy whose remote process has died counts as unbound, so ensureBound will bind again.
        return (service != null && service.asBinder().isBinderAlive());
    }

    /**
     * Synchronized so only one thread at a time checks and issues a bind. bindService returns
     * before the connection exists; service is filled in later by
     * YYServiceConnection.onServiceConnected.
     */
    public static synchronized void bindYYService() {
        if (isBound()) {
            LevelLogFacade.warn("like-biz", "YYGlobals.bound but already bound");
        } else if (!ProcessUtils.isMainProcess(ProcessUtils.getProcessName())) {
            // only the main process binds YYService
            LevelLogFacade.error("mark", "avoid binding YYService from service process");
        } else {
            LevelLogFacade.debug("mark", "YYGlobals.bind YYService...");
            Intent it = new Intent(AppState.getAppContext(), YYService.class);
            it.putExtra("FromYYGlobal", true);
            int flag = Context.BIND_AUTO_CREATE;
            // BIND_IMPORTANT is added on API 14 and above; lower levels get only BIND_AUTO_CREATE.
            if (Build.VERSION.SDK_INT >= 14) {
                flag |= Context.BIND_IMPORTANT;
            }
            boolean result = false;
            try {
                // A SecurityException leaves result false, so it is logged twice: once as a
                // warning and once by the false-result check.
                result = AppState.getAppContext().bindService(it, connection, flag);
            } catch (SecurityException e) {
                LevelLogFacade.warn("mark", "YYGlobals.bind YYService caught SecurityException", e);
            }
            if (!result) {
                LevelLogFacade.error("mark", "YYGlobals.bind YYService return false!");
            }
        }
    }

    public static void addListener(AppStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    private static void dispatchAppState(boolean foreground) {
        // Iterates over a snapshot so a listener may add or remove listeners during its callback.
        // The contains check skips any listener removed earlier in the same dispatch.
        ArrayList<AppStateListener> list = new ArrayList<>();
        list.addAll(listeners);
        for (AppStateListener clientListener : list) {
            if (listeners.contains(clientListener)) {
                clientListener.onForegroundChanged(foreground);
            }
        }

    }

    private static void doStartup(boolean launchedInLinkdProcess) {
        // getAndSet checks and marks in one atomic step, so a concurrent or repeated caller sees
        // true and skips the whole body.
        if (!initialized.getAndSet(true)) {
            sessionHelper.register(AppState.getAppContext());
            LogSender.getInstance().setConfigInfo();
            LogSender.getInstance().scheduleUpload();

            // The country code is pushed into the service only when the resolver finds a non-empty
            // one.
            String code = CountryCodeResolver.getCountryCode(AppState.getAppContext());
            if (!TextUtils.isEmpty(code)) {
                LevelLogFacade.debug("mark", "updating country code:" + code);
                YYServiceHelper.setServiceString(code);
            }

            // Registering the client callback and the stats sender both need service, and each is
            // skipped when service is null.
            setStatsListener();
            setStatsSender();
            fetchServerTime();

            RoomConstants.getInstance().init(AppState.getAppContext().getApplicationContext());
            RoomInitializer.getInstance().init();
            RoomConstants.getInstance().prepare();
        }
    }

    /**
     * Called on disconnect. It unregisters the session helper, clears initialized so the next
     * doStartup runs in full, and detaches the client and stats callbacks.
     */
    static void resetState() {
        sessionHelper.unregister();
        initialized.set(false);
        clearCallback();
        clearStatsSender();
    }

    private static void clearStatsSender() {
        if (service != null) {
            try {
                service.setStatCallback((IBLiveStatisSender) null);
            } catch (RemoteException e) {
                LevelLogFacade.info("YYGlobals", "setBliveStatisSender empty got RemoteException " + e.getMessage(), e);
            }
        }
    }

    private static void fetchServerTime() {
        try {
            // Stores the result of service.getUid in serverTime. A RemoteException leaves the
            // previous value in place.
            serverTime = service.getUid();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private static void setStatsSender() {
        if (service != null) {
            try {
                // Gives the service a binder stub, so its stats reports are forwarded to the
                // reporting SDK in this process.
                service.setStatCallback(new StatsSenderStub());
            } catch (RemoteException e) {
                LevelLogFacade.info("YYGlobals", "setBliveStatisSender got RemoteException " + e.getMessage(), e);
            }
        }
    }

    public static void addStateListener(StateListener listener) {
        // Backed by a HashSet, so adding the same listener twice keeps one entry.
        stateListeners.add(listener);
    }

    private static void setStatsListener() {
        if (service != null) {
            try {
                service.setClientCallback(new SyncCallbackStub());
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private static void clearCallback() {
        if (service != null) {
            try {
                service.setClientCallback((NotifyListener) null);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    static void setSessionIdAsync() {
        // Runs as a background task. The session id comes from UploadManager, and a false result
        // from setSessionId is only logged.
        TaskExecutor.getInstance().execute(TaskType.BACKGROUND, new Runnable() {
            @Override
            public void run() {
                if (!setSessionId(UploadManager.getSessionId())) {
                    LogFacade.error("UploadApi", "setSessionIdUI failed");
                }
            }
        });
    }

    static void oneTimeInit() {
        LevelLogFacade.info("YYGlobals", "oneTimeInit inited? " + oneTimeInited);
        if (!oneTimeInited) {
            oneTimeInited = true;
            RoomBroadcastManager.getInstance().init();
        }
    }

    static void stopIpc() {
        IpcClient.getInstance().reset();
    }

    /**
     * The ServiceConnector from getBridge is preferred. Otherwise the string from getAppVersion is
     * passed to initWithClzName. With neither, nothing is initialised and an error is logged. Both
     * getters run before the choice is made, so both remote calls happen every time. An unbound
     * service aborts the whole method with a warning.
     */
    static void initIpc() {
        try {
            ServiceConnector ipcServerHandler = getIpcServer();
            String ipcServerLSAddress = getIpcServerLsAddress();
            if (ipcServerHandler != null) {
                IpcClient.init(ipcServerHandler,
                        getIpcSeqGenerator());
                ProtoSourceHelper.setIpcClient(IpcClient.getInstance());
            } else if (ipcServerLSAddress != null) {
                IpcClient.initWithClzName(ipcServerLSAddress,
                        getIpcSeqGenerator());
                ProtoSourceHelper.setIpcClient(IpcClient.getInstance());
            } else {
                LevelLogFacade.error("YYGlobals", "IPC Aidl and LS impl both empty!");
            }
        } catch (YYServiceUnboundException e) {
            LevelLogFacade.warn("YYGlobals", "get IPCServer when YYService not binded", e);
        }
    }

    public static void ensureBound() {
        if (!isBound()) {
            bindYYService();
        }
    }

    /**
     * Throws only when service is still null after ensureBound. A RemoteException instead yields
     * null, which initIpc treats as not available.
     */
    private static ServiceConnector getIpcServer() throws YYServiceUnboundException {
        ServiceConnector res = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("getIPCServerHandler YYService is not bound yet");
        }
        try {
            res = service.getBridge();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return res;
    }

    private static String getIpcServerLsAddress() throws YYServiceUnboundException {
        String res = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("getIPCServerLSAddress YYService is not bound yet");
        }
        try {
            res = service.getAppVersion();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return res;
    }

    /**
     * A null generator caused by a RemoteException is passed to IpcClient unchanged.
     */
    private static ISeqIdGenerator getIpcSeqGenerator() throws YYServiceUnboundException {
        ISeqIdGenerator
                res = null;
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException("getIPCSeqGenerator YYService is not bound yet");
        }
        try {
            res = service.getNetworkIpc();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return res;
    }

    /**
     * Returns true only when the remote setChannel call completes. It returns false when service
     * is null or the call throws, and it never tries to bind.
     */
    public static boolean setSessionId(String id) {
        boolean res = false;
        if (service != null) {
            try {
                service.setChannel(id);
                res = true;
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return res;
    }

    /**
     * Unlike setSessionId, this first tries to bind. Binding finishes later, so a call made while
     * unbound does nothing.
     */
    public static void sendSessionId(String channel) {
        ensureBound();
        if (service != null) {
            try {
                service.tryLogin(channel);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static LinkdManager getSessionHelper() {
        return sessionHelper;
    }

    /**
     * Throws when unbound. In contrast, getRecorder and getConfigService below swallow the
     * exception and return null.
     */
    public static IYYConfig getEventService() throws YYServiceUnboundException {
        return getBoundService(IYYConfig.class);
    }

    public static ISettingManager getRecorder() {
        ISettingManager
                service = null;
        try {
            service = getBoundService(ISettingManager.class);
        } catch (YYServiceUnboundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return service;
    }

    public static ILoginManager getConfigService() {
        ILoginManager
                service = null;
        try {
            service = getBoundService(ILoginManager.class);
        } catch (YYServiceUnboundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return service;
    }

    public static Linkd getNetService() throws YYServiceUnboundException {
        return getBoundService(Linkd.class);
    }

    private static sg.bigo.entframework.room.IRoomService getRoomInterface() throws YYServiceUnboundException {
        return getBoundService(sg.bigo.entframework.room.IRoomService.class);
    }

    /**
     * ensureBound only starts an asynchronous bind, so a call made before onServiceConnected still
     * finds service null and throws. Once service is set, the interface comes from serviceManager.
     */
    private static <T> T getBoundService(Class<T> clz) throws YYServiceUnboundException {
        ensureBound();
        if (service == null) {
            throw new YYServiceUnboundException(clz.getSimpleName() + " YYService is not bound yet");
        }
        return serviceManager.get(clz);
    }

}
