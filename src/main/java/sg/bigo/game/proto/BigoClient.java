/*
 * Builds the networking stack of a client process and exposes it over binder and IPC. The
 * constructor order matters: config objects come first, then the LBS manager, which feeds the
 * linkd manager. Nearly every later component (stats, alerts, push, room, protocol and HTTP
 * monitoring) takes the linkd manager, and initBinders then registers the login, setting, room and
 * push services. After construction the instance reacts to linkd connection callbacks, network
 * availability and foreground or in-call changes. Each of these can lead to tryLogin or to the
 * delayed close-link job on the UI handler, and an AtomicBoolean keeps at most one reconnect
 * attempt in flight.
 */
package sg.bigo.game.proto;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.ProcessUtils;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.entcommon.eventbus.BusProvider;
import sg.bigo.entframework.client.ILoginManager;
import sg.bigo.entframework.client.IYYConfig;
import sg.bigo.entframework.client.NotifyListener;
import sg.bigo.entframework.client.ResultListener2;
import sg.bigo.entframework.client.YYClient;
import sg.bigo.entframework.lbs.LbsService;
import sg.bigo.entframework.linkd.Linkd;
import sg.bigo.entframework.room.IRoomService;
import sg.bigo.entframework.setting.ISettingManager;
import sg.bigo.framework.report.IntervalReporter;
import sg.bigo.game.proto.config.ConfigWrapper;
import sg.bigo.game.proto.config.SessionConfig;
import sg.bigo.game.proto.lbs.LbsServiceImpl;
import sg.bigo.game.proto.linkd.LinkdWrapper;
import sg.bigo.game.room.RoomService;
import sg.bigo.game.sdkconfig.SdkConfigService;
import sg.bigo.game.stats.LoginHttpEventSender;
import sg.bigo.game.usersystem.login.LoginManager;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.config.AppConfig;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.sdk.alert.AlertManager;
import sg.bigo.sdk.blivestat.IBLiveStatisSender;
import sg.bigo.sdk.blivestat.UploadManager;
import sg.bigo.sdk.network.extra.LinkdPreferences;
import sg.bigo.sdk.network.extra.NetworkEnvironment;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.ipc.ISeqIdGenerator;
import sg.bigo.sdk.network.ipc.IpcServer;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.sdk.network.ipc.bridge.ServiceConnector;
import sg.bigo.sdk.network.lbs.LbsManager;
import sg.bigo.sdk.network.linkd.LinkdManager;
import sg.bigo.sdk.network.linkd.PushPingJobService;
import sg.bigo.sdk.network.monitor.http.HttpStatInfoProvider;
import sg.bigo.sdk.network.monitor.http.HttpStatMonitor;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.sdk.network.report.LoginStatManager;
import sg.bigo.sdk.network.report.ProtocolStatManager;
import sg.bigo.sdk.network.report.traffic.TrafficStatManager;
import sg.bigo.sdk.network.tcp.TcpOverflowRecorder;
import sg.bigo.sdk.network.util.DeviceUtils;
import sg.bigo.sdk.network.util.NetworkUtils;
import sg.bigo.sdk.push.PushManager;
import sg.bigo.sdk.stat.StatManager;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.RequestSender;
import sg.bigo.svcapi.SvcConfig;
import sg.bigo.svcapi.listener.LinkdClient;
import sg.bigo.svcapi.listener.LinkdConnListener;
import sg.bigo.svcapi.model.StatusListener;
import sg.bigo.svcapi.session.SvcClient;
import sg.bigo.svcapi.stat.IStatManager;
import sg.bigo.svcapi.util.AdIdStore;
import sg.bigo.svcapi.util.UrlListCallback;
import sg.bigo.svcapi.util.ThreadUtils;

public class BigoClient extends YYClient.Stub
    implements LinkdConnListener, LoginManager.LogoutListener, NetworkStateListener {

    private Context appContext;
    private IStatManager statReporter;
    SvcClient networkSender;
    private StatusListener alertService;
    LinkdClient linkdClient;
    private RequestSender linkdConnection;
    private RoomService roomEngine;
    private SdkConfigService settingManager;
    private LoginManager loginManager;
    /**
     * Set by tryLogin's compareAndSet. It is cleared on each tryLogin branch that does not
     * reconnect, and in the reconnect callback otherwise.
     */
    private AtomicBoolean loginInProgress;
    private ProtocolStatManager networkManager;
    private SessionConfig appConfig;
    ConfigWrapper clientConfig;
    /**
     * Written by setDebug and read by scheduleLinkClose; while true, the close-link job is not
     * posted.
     */
    boolean inCall;
    /**
     * UI-thread handler; closeLinkJob is posted on it with a five-minute delay and removed on
     * every scheduleLinkClose call.
     */
    private Handler handler;
    private Runnable closeLinkJob;
    private IpcServer ipcBridge;
    /**
     * Holds the services and factories registered in initBinders; getServiceBinder looks names up
     * here.
     */
    private final ServiceRegistry binderRegistry;
    UrlListCallback connectionListener;

    BigoClient(Context context) {
        super();
        loginInProgress = new AtomicBoolean(false);
        handler = ThreadUtils.getUiHandler();
        closeLinkJob = new LinkCloseTask(this);
        binderRegistry = new ServiceRegistry();
        connectionListener = new IpListFetcher(this);
        // Every component below receives the application context rather than the caller's context.
        appContext = context.getApplicationContext();
        appConfig = new SessionConfig(appContext);
        clientConfig = new ConfigWrapper(appContext, appConfig);
        ProxyManager.getInstance().init(appContext, appConfig.getNetworkData());
        // LbsManager is built before LinkdManager because LinkdManager takes it as a constructor
        // argument.
        networkSender = new LbsManager(appContext, clientConfig, NetworkReceiver.getInstance(), connectionListener);
        linkdClient = new LinkdManager(appContext, clientConfig, networkSender, new NetworkEnvironment(appContext),
                NetworkReceiver.getInstance(), new LinkdPreferences(appContext), null);
        statReporter = new StatManager(appContext, linkdClient);
        alertService = new ForwardingListener(AlertManager.create(appContext, clientConfig, linkdClient,
                DeviceUtils.getDeviceId(appContext), YYGlobals.appId));
        // Reports a not-connected state once, before any linkd or LBS listener is attached.
        alertService.onState(false);
        // The ad id is passed as a method reference, so it is read from UploadManager each time it
        // is needed rather than captured now.
        LoginStatManager.init(appContext, statReporter, UploadManager::getGoogleAdId);
        linkdClient.setStatManager(statReporter);
        // From here linkd callbacks may reach onLinkdConnStat. settingManager and loginManager are
        // not assigned until initBinders runs, which is why onLinkdConnStat null-checks
        // settingManager.
        linkdClient.addConnListener(this);
        linkdClient.setStatusListener(alertService);
        networkSender.setStatusListener(alertService);
        roomEngine = new RoomService(clientConfig, linkdClient, alertService);
        // linkdConnection is the same LinkdManager object, typed as RequestSender; push, protocol
        // stats, SdkConfigService and the IPC server all receive it through this field.
        linkdConnection = linkdClient;
        PushManager.getInstance().init(context.getApplicationContext(), linkdClient, linkdConnection, clientConfig);
        networkManager = new ProtocolStatManager(appContext, linkdConnection, clientConfig);
        linkdClient.addProtocolStatManager(networkManager);
        // Must run after roomEngine and linkdConnection are assigned, since initBinders registers
        // roomEngine and passes linkdConnection to SdkConfigService; running it earlier would hand
        // them null.
        initBinders();
        HttpStatMonitor.getInstance().init(appContext, clientConfig, linkdClient, statReporter,
                ThreadUtils.getBackgroundHandler());
        HttpStatMonitor.getInstance().setFlags(BuildModeFlags.sparseFlags, BuildModeFlags.sparseSettings);
        HttpStatMonitor.getInstance().setEnabled(true);
        linkdClient.addHttpStatMonitor(HttpStatMonitor.getInstance());
        // The filler runs per HTTP stat record, so uid, client IP, network type and foreground
        // state are read at that moment and the filled record is queued for sending.
        HttpStatInfoProvider.getInstance().setInfoFiller(info -> {
            info.uid = clientConfig.getUid();
            info.clientIp = clientConfig.getClientIp();
            info.deviceId = AdIdStore.getAdId(appContext);
            info.netType = NetworkUtils.getNetworkType(appContext);
            info.background = !clientConfig.getAppState().isForeground();
            LoginHttpEventSender.getInstance().enqueue(info);
        });
        // The same setup runs again in onLinkdConnStat, so the flags follow later connection
        // changes.
        BuildModeFlags.setup(appContext, getClientConfig().getUid(), getLinkdClient().isConnected());
        initIpcBridge();
        // The push ping job is scheduled only on API level 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            PushPingJobService.schedule(getLinkdClient());
        }
        // Registered last, so onNetworkStateChanged cannot call tryLogin before every field is
        // set.
        NetworkReceiver.getInstance().addNetworkStateListener(this);
    }

    @Override
    public void putParam(String s, String location) {
        // Builds a Locale from language s and country location, for example ("en", "US"). It
        // stores the Locale in both the resource configuration and AppConfig.locale, and
        // updateConfiguration applies it to the app's resources with the current display metrics.
        Resources resources = appContext.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Locale loc = new Locale(s, location);
        configuration.locale = loc;
        AppConfig.locale = configuration.locale;
        resources.updateConfiguration(configuration, metrics);
    }

    @Override
    public void release() {
        LevelLogFacade.debug("YYClient", "post logoutLocal");
        // loginManager is assigned in initBinders during construction, so it is non-null once the
        // constructor has returned.
        loginManager.logout();
    }

    @Override
    public void setResultCallback(ResultListener2 listener) {
        LevelLogFacade.debug("YYClient", "logoutFromServer");
        loginManager.setResultListener(listener);
    }

    @Override
    public void ping() {
        // Only flushes buffered log output.
        LevelLogFacade.flush();
    }

    @Override
    public void sendPacket(long roomId, byte roomType) throws RemoteException {
        LevelLogFacade.info("YYClient", "setCurrentRoom:" + roomId + "," + roomType);
        // Passes the room id and room type to clientConfig.syncClock.
        clientConfig.syncClock(roomId, roomType);
    }

    /**
     * Gives IpcServer and ProtoSourceHelper the same linkd RequestSender, so requests from both
     * paths go through one connection.
     */
    private void initIpcBridge() {
        ipcBridge = new IpcServer(linkdConnection);
        ProtoSourceHelper.setProtoSource(linkdConnection);
    }

    @Override
    public void onLogout() {
        flushAlerts();
    }

    @Override
    public void onNetworkStateChanged(boolean available) {
        if (available) {
            tryLogin("onNetworkStateChanged");
        }
    }

    /**
     * Each state change sends a local broadcast and cancels any pending login timeout. It then
     * recomputes BuildModeFlags from the current connection and forwards the state to the settings
     * manager when present.
     */
    @Override
    public void onLinkdConnStat(int state) {
        LevelLogFacade.info("YYClient", "YYClient onLinkdConnStat:" + state);
        AdIdStore.sendLocalBroadcast(appContext, "sg.bigo.chickfight.action.LINKD_CONN_CHANGE");
        if (loginManager != null) {
            loginManager.cancelLoginTimeout();
        }
        BuildModeFlags.setup(appContext, appConfig.getUid(), linkdClient.isConnected());
        if (settingManager != null) {
            settingManager.getManager().onLinkdConnStat(state);
        }

        // The tcp_overflow report is sent only when state is 0 and an overflow has been recorded.
        // Resetting the flag and clearing the logs afterwards means each collected batch is
        // reported once, with a one-day interval passed to IntervalReporter.
        if (state != 2 && state == 0 && TcpOverflowRecorder.overflowed) {
            TcpOverflowRecorder.overflowed = false;
            IntervalReporter.report(
                appContext,
                "tcp_overflow",
                null,
                TcpOverflowRecorder.overflowLogs.toString(),
                TimeUnit.DAYS.toMillis(1L)
            );
            TcpOverflowRecorder.overflowLogs.clear();
        }
    }

    @Override
    public void onLinkdConnCookieChanged(int state, byte[] cookie) {
    }

    @Override
    public IBinder getServiceBinder(String name) {
        // A RemoteException from the registry is logged and turned into null, so callers must
        // handle a null binder.
        try {
            return binderRegistry.getBinder(name);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    @Override
    public ServiceConnector getBridge() {
        // ipcBridge is created in the constructor through initIpcBridge, so it is non-null here.
        return ipcBridge.getBridgeClient();
    }

    @Override
    public String getAppVersion() {
        return ipcBridge.getBridgeName();
    }

    @Override
    public ISeqIdGenerator getNetworkIpc() {
        // Returns the IpcServer itself, typed as ISeqIdGenerator.
        return ipcBridge;
    }

    @Override
    public void setChannel(String channel) {
        UploadManager.setGoogleAdId(channel);
    }

    @Override
    public void setClientCallback(NotifyListener listener) {
        appConfig.setService(listener);
    }

    @Override
    public void setStatCallback(IBLiveStatisSender sender) {
        // A null sender is ignored. statReporter is created as a StatManager in the constructor,
        // so in practice only the null check decides.
        if (sender != null && statReporter instanceof StatManager) {
            ((StatManager) statReporter).setStatisSender(sender);
        }
    }

    @Override
    public long getUid() {
        return YYGlobals.startTime;
    }

    /**
     * Runs only when no attempt is in flight, and reconnects only if the network is available,
     * debug mode or the visitor path applies, and linkd is neither connected, connecting nor
     * pending. For example, with network up, debug mode on and linkd idle, reconnect is called and
     * the flag clears in its callback. If linkd is already connected, the flag clears at once and
     * nothing else happens.
     */
    @Override
    public void tryLogin(String msg) {
        // A concurrent or repeated call while the flag is true returns without doing anything.
        if (loginInProgress.compareAndSet(false, true)) {
            boolean networkConnected = AdIdStore.isNetworkAvailable(appContext);
            boolean linkConnected = linkdClient.isConnected();
            boolean linkConnecting = linkdClient.isConnecting();
            // The value named cookieValid is appConfig.isDebugMode().
            boolean cookieValid = appConfig.isDebugMode();
            boolean validUserName = !TextUtils.isEmpty(clientConfig.getUserName());
            boolean foregroundFlag = clientConfig.getAppState().isForeground();
            boolean pendingFlag = clientConfig.isPending();
            // The visitor path needs both the global visitorLoginEnabled switch and
            // appConfig.isTestMode().
            boolean isVisitor = SvcConfig.getInstance().visitorLoginEnabled && appConfig.isTestMode();
            LevelLogFacade.debug("YYClient", (new StringBuilder())
                .append("msg:").append(msg)
                .append(", network=").append(networkConnected)
                .append(", isConnected=").append(linkConnected)
                .append(", isConnecting=").append(linkConnecting)
                .append(", hasUserName=").append(validUserName)
                .append(", foreground=").append(foregroundFlag)
                .append(", isPending=").append(pendingFlag)
                .append(", isVisitorValid=").append(isVisitor)
                .append(", cookie=").append(cookieValid)
                .toString());
            LevelLogFacade.info("YYClient",
                "Before Login with UserData = [" + appConfig.getSdkUserData() + "]");

            if (networkConnected && (cookieValid || isVisitor)) {
                if (!linkConnected && !linkConnecting && !pendingFlag) {
                    // Start time on the elapsed-realtime clock, used only to log how long the
                    // reconnect took.
                    long ts = SystemClock.elapsedRealtime();
                    // The login stat session is opened here and closed in the callback with the
                    // result code, so each reconnect produces one session record.
                    String session = LoginStatManager.getInstance().startSession((byte) 3);
                    linkdClient.reconnect(session, (bundle) -> {
                        // Cleared first in the callback, so a later tryLogin can start even if
                        // logging or broadcasting below throws.
                        loginInProgress.set(false);
                        LevelLogFacade.info(
                            "YYClient",
                            "onResult() called with: bundle = [" + bundle + "]"
                                + "processName = [" + ProcessUtils.getProcessName() + "]"
                        );
                        // The broadcast is sent before the result code is read, so it goes out on
                        // failure as well as success; only isProxyEnabled chooses which action is
                        // sent.
                        if (appConfig.isProxyEnabled()) {
                            BusProvider.getBroadcastBus().sendBroadcast("sg.bigo.chickfight.action.LOGIN_GUEST_SUCCESS", null);
                        } else {
                            BusProvider.getBroadcastBus().sendBroadcast("sg.bigo.chickfight.action.LOGIN_SUCCESS", null);
                        }

                        // A bundle without result_code reads as 12, which is non-zero and so
                        // follows the failure branch.
                        int errno = bundle.getInt("result_code", 12);
                        LoginStatManager.getInstance().finishSession(session, errno);
                        if (errno == 0) {
                            LevelLogFacade.debug(
                                "YYClient",
                                "doReconnect success, wake up:" + (SystemClock.elapsedRealtime() - ts)
                            );
                        } else {
                            LevelLogFacade.debug(
                                "YYClient",
                                (new StringBuilder())
                                    .append("doReconnect failed reason=").append(errno)
                                    .append(", wake up:").append(SystemClock.elapsedRealtime() - ts)
                                    .toString()
                            );
                        }

                    });
                } else {
                    // Already connected, connecting or pending: nothing to do, so the guard is
                    // released immediately.
                    loginInProgress.set(false);
                }
            } else {
                // No network, or neither debug mode nor the visitor path: the guard is released
                // without reconnecting.
                loginInProgress.set(false);
            }
        }
    }

    public LinkdClient getLinkdClient() {
        return linkdClient;
    }

    public AppInfo getClientConfig() {
        return clientConfig;
    }

    @Override
    public void disconnect() {
        LevelLogFacade.error("YYClient", "ping!!!");
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The foreground flag goes to app state, linkd, settings, HTTP and traffic stats before
        // scheduleLinkClose reads it back from app state.
        LevelLogFacade.info("YYClient", "setForeground:" + enabled);
        clientConfig.getAppState().setForeground(enabled);
        linkdClient.setForeground(enabled);
        if (settingManager != null) {
            settingManager.refreshConfig(enabled);
        }

        HttpStatMonitor.getInstance().setForeground(enabled);
        TrafficStatManager.getInstance().setForeground(enabled);
        scheduleLinkClose();
    }

    // Closes the link after 5 minutes when idle in background, otherwise makes sure it is connected.
    private void scheduleLinkClose() {
        boolean closeLinkEnabled = SvcConfig.getInstance().keepLinkAlive;
        boolean foreground = clientConfig.getAppState().isForeground();
        // Any pending close job is removed first, so repeated calls never stack jobs and each call
        // restarts the five-minute window.
        handler.removeCallbacks(closeLinkJob);
        // The close job is posted only when keepLinkAlive is false, the app is in background and
        // no call is active. Otherwise a disconnected link gets a login attempt; for example,
        // returning to foreground with linkd down leads to tryLogin("checkLinkDelayClose").
        if (!closeLinkEnabled && !foreground && !inCall) {
            LevelLogFacade.info("YYClient", "#post delay close link job in 5 min.");
            handler.postDelayed(closeLinkJob, TimeUnit.MINUTES.toMillis(5L));
        } else if (!linkdClient.isConnected()) {
            LevelLogFacade.info("YYClient", "#trigger connection check.");
            tryLogin("checkLinkDelayClose");
        }
    }

    @Override
    public void setDebug(boolean inCall) {
        LevelLogFacade.info("YYClient", "setInCall:" + inCall);
        // Stored before scheduleLinkClose runs, so entering a call cancels a pending close job and
        // leaving one in background can post it again.
        this.inCall = inCall;
        linkdClient.setInCall(inCall);
        scheduleLinkClose();
    }

    public void closeIpcBridge() {
        if (ipcBridge != null) {
            ipcBridge.reset();
        }
    }

    @Override
    public long getServerTime() {
        return clientConfig.getServerTime();
    }

    private void initBinders() {
        // Needs networkSender, linkdClient and both config objects, which the constructor has
        // already built.
        loginManager = new LoginManager(appContext, networkSender, linkdClient, appConfig, clientConfig);
        loginManager.setLogoutListener(this);
        // Plain services are registered as fixed instances, while provider entries are built on
        // request.
        binderRegistry.registerService(IYYConfig.class, appConfig);
        // Provider entries hand the registry a factory. The LBS and Linkd factories build a new
        // wrapper each time they are invoked; the ISettingManager factory always returns the
        // single settingManager.
        binderRegistry.registerProvider(LbsService.class, () -> new LbsServiceImpl(networkSender));
        binderRegistry.registerService(ILoginManager.class, loginManager);
        binderRegistry.registerProvider(Linkd.class, () -> new LinkdWrapper(linkdClient));
        settingManager = new SdkConfigService(appContext, clientConfig, appConfig, linkdConnection, alertService);
        binderRegistry.registerProvider(ISettingManager.class, () -> settingManager);
        binderRegistry.registerService(IRoomService.class, roomEngine);
        binderRegistry.registerService(PushManager.getInstance().getServiceInterface(),
                PushManager.getInstance().getServiceImpl());
    }

    public static int getKickedReason(Context context) {
        // The reason is read from the first line of a file in the app's private files directory.
        File file = new File(context.getFilesDir(), "K979I2334C004K234E2546D");
        int kickedReason;
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            String kickedReasonStr = bufferedReader.readLine();
            bufferedReader.close();
            // An empty file yields 18, the same value used when the file cannot be read. A first
            // line that is not an integer makes parseInt throw NumberFormatException, which this
            // catch does not handle.
            if (kickedReasonStr != null) {
                kickedReason = Integer.parseInt(kickedReasonStr);
            } else {
                kickedReason = 18;
            }
            LevelLogFacade.verbose("like-biz", "getKickedReason result = " + kickedReason);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            kickedReason = 18;
        }
        return kickedReason;

    }

    /**
     * Called on logout and forwards onConnected through the ForwardingListener to the alert
     * manager.
     */
    private void flushAlerts() {
        alertService.onConnected();
    }
}
