package sg.bigo.game.collect.log;

import android.content.Context;

import sg.bigo.common.AppState;
import sg.bigo.framework.log.LogConfig;
import sg.bigo.game.pref.AppPrefs;
import sg.bigo.game.proto.YYGlobals;
import sg.bigo.game.proto.YYServiceUnboundException;
import sg.bigo.game.proto.config.SessionConfig;
import sg.bigo.game.proto.config.YYServiceHelper;
import sg.bigo.game.utils.BuildModeFlags;
import sg.bigo.game.utils.config.AppConfig;
import sg.bigo.log.LevelLogFacade;

public class LogSender implements LogConfig {
    private SessionConfig config;

    private LogSender() {
    }

    public static LogSender getInstance() {
        return SenderHolder.INSTANCE;
    }

    @Override
    public int getUid() {
        int uid = 0;
        if (AppConfig.debugMode || AppConfig.verbose) {
            try {
                uid = YYServiceHelper.getServiceCode();
            } catch (YYServiceUnboundException e) {
                LevelLogFacade.error("LogSender", e.getMessage());
            }
        } else {
            if (null == config || config.getUid() == 0) {
                config = new SessionConfig(AppState.getAppContext());
            }
            uid = config.getUid();
        }
        return uid;
    }

    @Override
    public int getAppId() {
        return YYGlobals.appId;
    }

    @Override
    public String getUrl() {
        return "http://crash.example:8000/logs/upload_log.php?";
    }

    @Override
    public byte[] getCookie() {
        byte[] cookie = null;
        if (AppConfig.debugMode || AppConfig.verbose) {
            try {
                cookie = YYServiceHelper.getServiceData();
            } catch (YYServiceUnboundException e) {
                LevelLogFacade.error("LogSender", e.getMessage());
            }
        } else {
            if (null == config || config.getCookie() == null) {
                config = new SessionConfig(AppState.getAppContext());
            }

            cookie = config.getCookie();
        }
        return cookie;
    }

    @Override
    public boolean isRelease() {
        return BuildModeFlags.debugMode;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public synchronized void onCrashTimeFound(Context context, long crashTime) {
        AppPrefs.getSharedPreferences().setLastJniCrashTime(crashTime);
    }

    private static class SenderHolder {
        static LogSender INSTANCE = new LogSender();
    }
}
