package sg.bigo.game;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.webkit.WebSettings;

import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.Collections;

import sg.bigo.common.ProcessUtils;
import sg.bigo.core.task.TaskExecutor;
import sg.bigo.core.task.TaskType;
import sg.bigo.entframework.config.ConfigurationLauncher;
import sg.bigo.entframework.config.ConfigurationStep;
import sg.bigo.entframework.init.AppInitializeManager;
import sg.bigo.entframework.service.EntServiceDelegate;
import sg.bigo.framework.base.BaseApplication;
import sg.bigo.framework.log.LogUploader;
import sg.bigo.framework.services.ServiceComponents;
import sg.bigo.game.appstatus.AppManagerClient;
import sg.bigo.game.collect.crash.CrashReportInstaller;
import sg.bigo.game.collect.log.LogSender;
import sg.bigo.game.collect.log.LogUploadHandler;
import sg.bigo.game.collocation.CollocationManager;
import sg.bigo.game.collocation.fetch.ConfigFetcher;
import sg.bigo.game.deeplink.DeepLinkManager;
import sg.bigo.game.deeplink.MainDeepLinkDispatcher;
import sg.bigo.game.env.EnvConfig;
import sg.bigo.game.gameplayer.GameProxy;
import sg.bigo.game.image.fresco.FrescoInitializer;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.room.RoomService;
import sg.bigo.game.service2.ServiceManager;
import sg.bigo.game.sound.SoundManager;
import sg.bigo.game.stats.BlivestatInfoProvider;
import sg.bigo.game.stats.BlivestatLogger;
import sg.bigo.game.stats.PerformanceMonitor;
import sg.bigo.game.storage.paths.StoragePath;
import sg.bigo.game.utils.UserSession;
import sg.bigo.game.venus.VenusManager;
import sg.bigo.sdk.blivestat.info.StatsInfoFiller;
import sg.bigo.sdk.blivestat.log.BLiveLog;
import sg.bigo.svcapi.ClientApplication;
import sg.bigo.svcapi.MyUidHolder;
import sg.bigo.thirdpartlib.FacebookManager;

/**
 * The app's Application. Every process sets up the environment, storage paths, the log, crash and
 * stat providers, the YYService and GameService clients, app status, the configuration steps and
 * the network receivers; the main (UI) process also sets up the screens' services, deep links, the
 * room UI side, venus resources, remote config, the performance monitor, sounds, the Facebook SDK,
 * Fresco and the background start tasks.
 */
public class GameApplication extends BaseApplication implements ClientApplication, MyUidHolder {

    private String processName;

    /**
     * True in the process that hosts the game services (ProcessChecker.isGameProcess).
     */
    boolean gameProcess;

    @Override
    public ServiceComponents createFrameworkConfig() {
        return new GameFrameworkConfig();
    }

    @Override
    public void initModules() {
        processName = ProcessUtils.getProcessName();
        gameProcess = ProcessChecker.isGameProcess(processName);

        new AsyncInitTask(this).run();
        EnvConfig.init();
        StoragePath.init(this, getPackageName());
        LogUploader.setProvider(LogUploadHandler.getInstance());
        sg.bigo.framework.log.LogSender.getInstance().setConfig(LogSender.getInstance());
        StatsInfoFiller.setProvider(new BlivestatInfoProvider());
        StatsInfoFiller.setAppId(YYGlobals.appId);
        BLiveLog.setLogger(new BlivestatLogger());
        YYGlobals.init(processName);
        GameServiceManager.init(processName);
        AppManagerClient.getInstance().init(this);
        EntServiceDelegate.getInstance().setDelegate(new ServiceManager());
        ConfigurationLauncher.launch(this, Collections.<ConfigurationStep>singletonList(new sg.bigo.game.app.GameApplication()), processName);
        GameProxy.getInstance().init(this);
        registerReceiver(new NetworkChangeReceiver2(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(new TimeoutConfigReceiver(this), new IntentFilter("sg.bigo.chickfight.action.TIMEOUT_CONFIG"));
        TaskExecutor.getInstance().execute(TaskType.BACKGROUND, new NativeExchangeKeyInitTask(this));

        if (ProcessUtils.isMainProcess(processName)) {
            DeepLinkManager.getInstance().addDispatcher(new MainDeepLinkDispatcher());
            RoomService.initUIProcess();
            VenusManager.prepareResources(true);
            CollocationManager.getInstance().addCollocation(new ConfigFetcher());
            CollocationManager.getInstance().start();
            PerformanceMonitor.start(this);
            SoundManager.getInstance().prepare();
            FacebookManager.getInstance().init(this);
            TaskExecutor.getInstance().execute(TaskType.BACKGROUND, new PushRegistrationTask(this));
            TaskExecutor.getInstance().execute(TaskType.IO, new AdvertisingIdTask(this));
            TaskExecutor.getInstance().execute(TaskType.BACKGROUND, new MediaSdkPreloadTask(this));
        }
    }

    @Override
    public void onCreate() {
        PerformanceMonitor.setLaunchTime(SystemClock.elapsedRealtime());
        super.onCreate();
        // The crash reporter uploads through the HTTP service that super.onCreate registers.
        CrashReportInstaller.init(this, this::getPackageName);
        // Fresco fetches through the HTTP service, which super.onCreate registers last; screens
        // wait in EntBaseActivity until it is ready.
        if (ProcessUtils.isMainProcess(processName)) {
            TaskExecutor.getInstance().execute(TaskType.BACKGROUND, () -> {
                Fresco.initialize(this, FrescoInitializer.getImagePipeline(this, NoOpMemoryTrimmableRegistry.getInstance()));
                AppInitializeManager.getInstance().notifyFrescoInitialized();
                AppInitializeManager.getInstance().preloadHomeImage(this);
            });
        }
    }

    /**
     * Loads the WebView provider ahead of the first web page.
     */
    void preloadWebView(Context context) {
        WebSettings.getDefaultUserAgent(context);
    }

    @Override
    public int getClientUid() {
        return UserSession.getUid();
    }

    @Override
    public int getMyUid() {
        return UserSession.getUid();
    }
}
