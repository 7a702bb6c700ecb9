/*
 * Configures and installs the crash reporter once, passing app identifiers, an HTTP client, a log
 * buffer and an extra-data callback. The app version is read from a static field when init runs,
 * so setAppVersion has to come first. When the reporter later invokes the callback, it routes by
 * crash type, and type 2 clears remote call state and makes LogSender dump.
 */
package sg.bigo.game.collect.crash;

import android.app.Application;

import com.lorlator.mobile.audio.VersionInfo;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppState;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.entframework.EntConstants;
import sg.bigo.framework.crash.CrashReporter;
import sg.bigo.framework.service.http.HttpService;
import sg.bigo.game.collect.log.LogSender;
import sg.bigo.game.network.NetworkConfig;
import sg.bigo.game.proto.RemoteCallHelper;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.log.LevelLogFacade;
import sg.bigo.log.LogFacade;
import sg.bigo.sdk.network.util.NetworkUtil;

public class CrashReportInstaller {

    /**
     * Stays 0 unless setAppVersion runs before init; the long is passed by value to the builder,
     * so later changes don't reach the built reporter.
     */
    private static long appVersion = 0;

    public static final void setAppVersion(long version) {
        appVersion = version;
    }

    public static void init(Application application, BuglyConfig config) {
        // Log level is 3 only when CODE_TWO_A equals 3; every other value gives 2.
        int logLevel = EntConstants.CODE_TWO_A.intValue() != 3 ? 2 : 3;
        // The HTTP client is looked up in ServiceRegistry once, at install time, so HttpService
        // needs to be available before init is called.
        CrashReporter.install(CrashReporter.newBuilder(application)
                .put("SDK_VERSION", String.valueOf(VersionInfo.getVersionCode()))
                .put("APP_ID", YYGlobals.appId)
                .put("USER_AGENT", NetworkConfig.userAgent)
                .put("BUGLY_APP_ID", config.getBuglyAppId())
                .put("BUGLY_USER_ID", NetworkUtil.getClientId(application))
                .put("UPLOAD_URL_PREFIX", "http://crash.example:8000/logs/upload_log.php?")
                .setAppVersion(appVersion)
                .setEnabled(true)
                .setLogLevel(logLevel)
                .setHttpClient(ServiceRegistry.get(HttpService.class).getClient())
                .setExtraDataProvider((type, throwable) -> buildExtraData(type, throwable))
                .setLogBuffer(new CrashLogProvider())
                .build());
    }

    /**
     * Called by the reporter with a crash type: type 0 hands the map to addThrowableInfo, type 2
     * runs onNativeCrash, and any other type gets the new map back untouched.
     */
    private static Map<String, String> buildExtraData(int type, Throwable throwable) {
        Map<String, String> data = new HashMap<>();
        if (type == 0) {
            addThrowableInfo(data, throwable);
        } else if (type == 2) {
            onNativeCrash();
        }
        return data;
    }

    private static void addThrowableInfo(Map<String, String> data, Throwable throwable) {
    }

    /**
     * Logs the event, clears remote call state, then asks LogSender to dump with the app context
     * and the current wall-clock time.
     */
    private static void onNativeCrash() {
        LogFacade.error("CrashReportModuleInstaller", "native crash detected");

        RemoteCallHelper.clearRemoteState();

        LogSender sender = LogSender.getInstance();
        sender.dump(AppState.getAppContext(), System.currentTimeMillis());

        LevelLogFacade.info("Breakpad", "will dump data to file");
    }

    public interface BuglyConfig {
        String getBuglyAppId();
    }
}
